package server;

public  interface Channel extends ClientConnection {

	    public abstract void setHandler(final AbstractEvent eventHandler);

	    public abstract Jid getJid();

	    public abstract ServerName getOwner();

	    public abstract boolean isAuthenticated();

	    public abstract void setListener(final StreamErrorHandler distributionList);
	    
	    public abstract ProtocolFilter getFilter();

	    public abstract boolean isSecure();

	    public abstract boolean isConnected();

	    public abstract boolean isClosed();

	    public abstract ConnectionInfo getConnectionInfo();

	}
