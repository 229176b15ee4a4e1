/*
 * Holds a login address and a permission id for a state holder: readContent takes them from stanza
 * attributes after reading addresses, and writeContent emits them as elements. Both serializer
 * getters return the shared PermissionSerializer instance.
 */
package server;

public abstract class LoginConfig extends AbstractStateHolder
{
	public Jid getLogin()
	{
		return login;
	}

	public LoginConfig()
	{
	}
	
	@Override
	public PermissionSerializer getTypedSerializer()
	{
		return PermissionSerializer.INSTANCE;
	}
	
	@Override
	protected void readContent(StanzaBase table)
	{
		readAddresses(table);
		login = table.connection.getJid("login");
		permissionId = table.connection.getAttribute("permissionId");
	}
	
	@Override
	protected void writeContent(XmlWriter context)
	{
		context.writeElement("login", login);
		context.writeElement("permissionId", (CharSequence) permissionId);
	}
	
	@Override
	public ObjectSerializer getSerializer()
	{
		return getTypedSerializer();
	}

	public Jid login;
	public String permissionId;
}
