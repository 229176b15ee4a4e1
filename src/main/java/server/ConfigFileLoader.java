/*
 * Watches the file given by HUD_PATH_KERBEROS, parses it with ConfigParser and passes the
 * resulting MultiKeyStore to the session scheduler. On any parse failure the error is reported and
 * an empty store is published instead.
 */
package server;

import java.io.File;

public class ConfigFileLoader extends ConfigFileMonitor {

    public ConfigFileLoader() {
        super("k3.xml");
    }


    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected File getFile() {
        return Config.HUD_PATH_KERBEROS.getFile();
    }


    @Override
    protected boolean parse(File file) {
        MultiKeyStore e = null;

        try {
            e = new ConfigParser().parse(file);
            publishEvent(e, file.lastModified());

            return true;
        } catch (Throwable t) {
            reportParseError(t);

            // Replace with fallback
            publishEvent(new MultiKeyStore(), 0);
        } finally {
            // Untracks this loader on success and failure alike.
            ActivityTracker.INSTANCE.untrack(this);
        }

        return false;
    }

    private void publishEvent(MultiKeyStore e, long timestamp) {
        ServerSession.current().getScheduler().visitAlert(e);
    }
}
