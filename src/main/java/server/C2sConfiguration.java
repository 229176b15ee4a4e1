package server;

import java.security.KeyStore;

/**
 * Socket configuration for XMPP client-to-server connections.
 */
public class C2sConfiguration
extends SslContextFactory
{

	/**
	 * The single shared instance, built eagerly. loadKeyStore only returns it and loads nothing.
	 */
	private static final C2sConfiguration INSTANCE=new C2sConfiguration();
	
    /**
     * Construct new empty socket configuration.
     */
    private C2sConfiguration() {
        // A null argument is passed to the base class.
        super(null);
    }

    /**
     * @return the shared configuration.
     */
    public static SslConfig loadKeyStore()
    {
        return INSTANCE;
    }

    
    public boolean isClientToServer() {
        return true;
    }
    
 	
 	/**
 	 * Key stores are not validated for this configuration.
 	 */
 	@Override
 	protected boolean validateKeyStore( KeyStore keyStore )
 	{
 		return false;
 	}

 	@Override
 	public String getId()
 	{
 		return "xmpp.c2s";
 	}
}
