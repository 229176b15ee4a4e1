/*
 * Manager action named DBPut that carries a family, a key and a value. All instances share one
 * SequenceIdGenerator created from that name. getValue and getStoredValue both return the value
 * set by the constructor or by setVal.
 */
package server;

public class DbPutAction extends AbstractAction
{
	private static final String NAME = "DBPut";

	public static final SequenceIdGenerator actionType = new SequenceIdGenerator(NAME);

	private String family;
	private String key;
	private String value;

	public DbPutAction()
	{
		super(actionType);
	}

	public DbPutAction(String family, String key, String value)
	{
		super(actionType);
		this.family = family;
		this.key = key;
		this.value = value;
	}

	public String getAction()
	{
		return NAME;
	}

	public String getFamily()
	{
		return family;
	}

	public String getKey()
	{
		return key;
	}

	public String getStoredValue()
	{
		return value;
	}

	public String getValue()
	{
		return value;
	}

	public void setFamily(String family)
	{
		this.family = family;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setVal(String value)
	{
		this.value = value;
	}
}
