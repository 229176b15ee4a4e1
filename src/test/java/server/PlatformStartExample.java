package server;

import java.io.PrintStream;

/**
 * The desktop platform's start: the smallest Host, with ServerBootstrap as its plug-in and one more that ends the
 * platform's cycle on its first pass, after every phase has started, as closing the desktop would. runAndExit runs the splash helper,
 * starts, stops and saves the platform and ends the JVM.
 */
public class PlatformStartExample extends Host {
    /** The console (the platform's log takes System.out over). */
    static final PrintStream out = System.out;

    /** A plug-in whose cycle service, on the platform's first cycle, shows what the start did and ends the cycle. */
    static class Closer extends Plugin {
        @Override
        public Variant getDefaultRequest() {
            return Variant.fromString("example.closer");
        }

        @Override
        public void registerHandlers(PlatformApplication application) {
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
                    } finally {
                        getApplication().setStarted(false);
                    }
                }
            }, this);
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
        out.println("splash shown through Java: " + !org.eclipse.equinox.launcher.a.a().a(paths));
        PlatformStartExample host = new PlatformStartExample();
        host.runAndExit(paths, host.getPanels());
    }
}
