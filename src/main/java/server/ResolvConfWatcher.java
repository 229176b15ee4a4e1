/*
 * Watches resolv.conf in the parent directory of the file that Config.PBX_PATH_ETC names, and
 * loads nameservers from it. It registers itself with ActivityTracker on initialize and untracks
 * itself after each parse, including a parse that throws.
 */
package server;

import java.io.File;

public class ResolvConfWatcher extends ConfigFileMonitor {
    public ResolvConfWatcher() {
        super("network config");
    }

    @Override
    public void initialize() {
        super.initialize();
        ActivityTracker.INSTANCE.track(this);
    }
    
    @Override
    protected File getFile() {
        return new File(Config.PBX_PATH_ETC.getFile().getParent(), "resolv.conf");
    }

    @Override
    protected boolean parse(final File value) {
        try {
            return ResolvConfNameServers.parseNameservers(value);
        }
        finally {
            ActivityTracker.INSTANCE.untrack(this);
        }
    }
}
