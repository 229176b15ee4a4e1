/*
 * Key store holder with id "xmpp.s2c" that always reports itself as disabled. initialize must run
 * before loadKeyStore, which returns the stored instance, or null if initialize has not run. A
 * later call to initialize replaces the stored instance.
 */
package server;

import java.io.File;

public class XmppS2cConnection extends KeyStoreFileLoader
{
    private static XmppS2cConnection instance;

    public static SslConfig loadKeyStore()
    {
        return instance;
    }

    @Override
    public String getId()
    {
        return "xmpp.s2c";
    }

    public static void initialize(String password, File keyFile)
    {
        instance = new XmppS2cConnection(password, keyFile);
    }

    private XmppS2cConnection(String password, File keyFile)
    {
        super(password, keyFile);
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }
}
