package server;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The desktop platform's start: the smallest Host, with ServerBootstrap as its plug-in and one more that ends the
 * platform's cycle on its first pass, after every phase has started, as closing the desktop would. runAndExit runs the splash helper,
 * starts, stops and saves the platform and ends the JVM. Given an update-info file (the system property of
 * ConfigSetting.UpdateXML), the closer also checks for an update as the desktop client does and prints what comes back.
 */
public class PlatformStartExample extends Host {
    /** The console (the platform's log takes System.out over). */
    static final PrintStream out = System.out;

    /** The desktop client's update manager: the members UpdateManager leaves to it, printing what they get. */
    static class ClientUpdateManager extends UpdateManager {
        /** Counted down once the check has told its result (to this manager or on its progress item). */
        final CountDownLatch told = new CountDownLatch(1);

        ClientUpdateManager() {
            instance = this;
            setConfig(new UpdateCredentials() {
                public Variant getLower() {
                    return Variant.fromString(UpdateChecker.DEFAULT_PASSWORD);
                }

                public Variant getUpper() {
                    return Variant.fromString(UpdateChecker.DEFAULT_USER);
                }
            });
        }

        @Override
        public void onProgress(SessionState update) {
            StringBuilder urls = new StringBuilder();
            for (Object url : update.getEvents()) {
                urls.append(' ').append(((UpdateMirror) url).getValue().asString());
            }
            out.println("onProgress version " + update.version + " size " + update.getEndValue().asString() + " urls" + urls);
            told.countDown();
        }

        @Override
        public void onVersionChange(Variant message, Variant version) {
            out.println("onVersionChange " + message.asString() + " " + version.asString());
            told.countDown();
        }

        @Override
        public Variant getCurrentVersionState() {
            return Variant.fromString(SystemInfo.getVersion());
        }

        @Override
        public void onUpdateReady() {
            out.println("onUpdateReady");
        }

        @Override
        public void onStatus(Variant message, int timeout, Variant version) {
            out.println("onStatus " + message.asString() + " " + timeout + " " + version.asString());
            told.countDown();
        }

        @Override
        protected boolean isUpdateReady() {
            return false;
        }
    }

    /** A plug-in whose cycle service, on the platform's first cycle, shows what the start did and ends the cycle. */
    static class Closer extends Plugin {
        @Override
        public Variant getDefaultRequest() {
            return Variant.fromString("example.closer");
        }

        @Override
        public void registerHandlers(PlatformApplication application) {
            final ClientUpdateManager updates = new ClientUpdateManager();
            application.registerService(updates, this);
            application.registerService(new AbstractSafeTask() {
                @Override
                public Variant getValue() {
                    return Variant.fromString("example.closer");
                }

                @Override
                protected void runCycle() {
                    try {
                        for (Object service : getApplication().getServices()) {
                            out.println("service " + ((AbstractService) service).getName().asString());
                        }
                        out.println("sum(2,3) = " + TransactionScope.evaluate(TransactionScope.parse("sum(2,3)")).getValueType().asString());
                        if (System.getProperty(ConfigSetting.UpdateXML.getKey()) != null) {
                            checkForUpdate(updates);
                        }
                    } finally {
                        getApplication().setStarted(false);
                    }
                }
            }, this);
        }

        /** Asks the update service for a check as the client's menu does and prints what came back. */
        void checkForUpdate(ClientUpdateManager updates) {
            LiveSessionManager.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent change) {
                    ProgressTask item = (ProgressTask) change.getNewValue();
                    if (item.isError() && updates.told.getCount() > 0) {
                        out.println("progress " + item.getDescription());
                        updates.told.countDown();
                    }
                }
            });
            AppState.getInstance().findService(ConfigKeys.UPDATE).performAction(ConfigKeys.CHECK_FOR_UPDATE);
            try {
                updates.told.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            out.println("currentVersion " + UpdateManager.currentVersion + ", updateUrl " + UpdateManager.updateUrl
                    + ", updateInterval " + updates.localRootTree().convert(ConfigKeys.UPDATE_INTERVAL).asString()
                    + ", lastUpdateCheck " + updates.localRootTree().convert(ConfigKeys.LAST_UPDATE_CHECK).asString());
        }
    }

    private final Plugin[] panels = {new ServerBootstrap(), new Closer()};

    @Override
    public Plugin[] getPanels() {
        return panels;
    }

    @Override
    public Plugin getPanel() {
        return panels[0];
    }

    @Override
    protected int getLevel() {
        return PERSONAL;
    }

    public static void main(String[] args) {
        AppPaths paths = new InstallPaths();
        out.println("splash shown through Java: " + !org.eclipse.equinox.launcher.SplashScreen.getInstance().isDisabled(paths));
        PlatformStartExample host = new PlatformStartExample();
        host.runAndExit(paths, host.getPanels());
    }
}
