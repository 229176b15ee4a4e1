/*
 * Watches the phone formatting rules file and posts the outcome of each parse to the current
 * server session. A successful parse posts the rule collection, stamped with the file's
 * modification time. A failed parse reports the error and posts the exception instead. initialize
 * adds the loader to the activity tracker, and each parse removes it when it finishes.
 */
package server;

import java.io.File;

public class PhoneFormatRulesLoader extends ConfigFileMonitor {

    public PhoneFormatRulesLoader() {
        super("phone format rules");
    }

    public void initialize() {
        super.initialize();
        ActivityTracker.INSTANCE.track(this);
    }

    @Override
    protected File getFile() {
        return Config.HUD_PATH_FORMATTING.getFile();
    }

    @Override
    protected boolean parse(File file) {
        PhoneFormatEvent message = null;
        try {
            RulesParser parser = new RulesParser();
            ServerConfig ruleCollection = parser.parseFile(file);
            // File.lastModified returns 0 if the file is missing or cannot be read.
            ruleCollection.owner = new VersionStamp(file.lastModified());
            message = new DelegateWrapper(this, ruleCollection);
            ServerSession.current().post(message);
            return true;
        }
        catch (Throwable exc) {
            reportError("couldn't parse " + file.getAbsolutePath(), exc);
            message = new WrappedException(this, exc);
            ServerSession.current().post(message);
            return false;
        }
        finally {
            // Runs after both the success path and the failure path.
            ActivityTracker.INSTANCE.untrack(this);
        }
    }
}
