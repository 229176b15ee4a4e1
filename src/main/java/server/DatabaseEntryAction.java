/*
 * Holds a family, key and value triple; setVal and setValue both write the same value field, and
 * setDbKey sets the key.
 */
package server;

public class DatabaseEntryAction extends AttributeHolder{
	private String family;
	private String key;
	private String value;

	public DatabaseEntryAction(Object source){
		super(source);
	}

	public String getFamily(){
		return family;
	}

	public String getKey(){
		return key;
	}

	public String getValue(){
		return value;
	}

	public void setFamily(String family){
		this.family=family;
	}

	public void setDbKey(String v){
		key=v;
	}

	public void setVal(String v){
		value=v;
	}

	public void setValue(String value){
		this.value=value;
	}
}
