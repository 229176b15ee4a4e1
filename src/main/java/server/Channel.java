package server;

public  interface Channel extends ClientConnection {

	    public abstract void onEvent(final AbstractEvent event);

	    public abstract Jid getJid();

	    public abstract ServerName getOwner();

	    public abstract boolean isAuthenticated();

	    /**
	     * A system session: its stanzas keep their addresses (AddressRewriter leaves them alone).
	     */
	    public abstract boolean isSystem();

	    public abstract void setListener(final StreamErrorHandler distributionList);
	    
	    public abstract ProtocolFilter getFilter();

	    public abstract boolean isSecure();

	    /**
	     * The peer is a HUD client or server (stream header), so it gets the HUD forms of events.
	     */
	    public abstract boolean isHud();

	    public abstract boolean isConnected();

	    public abstract boolean isClosed();

	    public abstract ConnectionInfo getConnectionInfo();

	}
