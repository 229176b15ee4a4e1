/*
 * Silent state holder for a login JID. readContent reads the addresses, then takes the JID from
 * the connection's "login" entry; writeContent writes only that entry. Both serializers come from
 * AbstractUser.INSTANCE.
 */
package server;

public abstract class LoginAwareStanza extends AbstractStateHolder {

	public Jid loginId;	
	
	public Jid getLoginId() {
		return loginId;
	}
	
	@Override
	public boolean isSilent() { return true; };

	

	public AbstractUser getType() {
		return AbstractUser.INSTANCE;
	}
	
	@Override
	protected void readContent(StanzaBase handler) {
		readAddresses(handler);
		
		loginId = handler.connection.getJid("login");
	}
	
	@Override
	protected void writeContent(XmlWriter b) {
		b.setJid("login", loginId);		
	}
	
	@Override
	public NotifyType getTypedSerializer() {
		return getType();
	}
	
	@Override
	public ObjectSerializer getSerializer() {
		return getType();
	}

}
