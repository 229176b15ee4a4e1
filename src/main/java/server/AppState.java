package server;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide state of the platform layer: when the process started and whether the platform
 * state has been initialized. The platform keystore resource (.SecretKeystore) is looked up next
 * to this class.
 */
public final class AppState
{
    /** Wall-clock time at which this class was loaded, taken as the start of the process. */
    public static final long startTime = System.currentTimeMillis();

    private static final long startNanos = System.nanoTime();

    private static volatile boolean initialized;

    /** The holder of the test switches (ConfigSetting). */
    private static final AppState SETTINGS = new AppState();

    private static volatile StartupPhase runLevel;

    private static final AppLogger LOG = LoggerFactory.getLogger(AppState.class);

    /**
     * The platform thread: posted tasks run on it one at a time, in the order they fall due.
     */
    private static final ScheduledExecutorService platformQueue = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        public Thread newThread(final Runnable r)
        {
            final Thread t = new Thread(r, "platform");
            t.setDaemon(true);
            return t;
        }
    });

    private AppState()
    {
    }

    /**
     * Initializes the platform state once; later calls return at once.
     */
    public static synchronized void ensureInitialized()
    {
        if(!initialized)
        {
            initialized = true;
        }
    }

    /**
     * True once the platform state has been initialized.
     */
    public static boolean isEnabled()
    {
        return initialized;
    }

    /**
     * Same as isEnabled; the property tree asserts it on every access.
     */
    public static boolean enabled()
    {
        return isEnabled();
    }

    private static final boolean debugMode = AppState.class.desiredAssertionStatus();

    /**
     * True when the server runs with assertions enabled (the debug run); the property tree
     * asserts it around its writes, so it holds wherever those checks run.
     */
    public static boolean isDebugMode()
    {
        return debugMode;
    }

    public static boolean isDebugEnabled()
    {
        return isDebugMode();
    }

    /**
     * The startup phase last started, or null before the first.
     */
    public static StartupPhase getRunLevel()
    {
        return runLevel;
    }

    public static void setRunLevel(final StartupPhase phase)
    {
        runLevel = phase;
    }

    /**
     * The test switches (ConfigSetting).
     */
    public static AppState getSettings()
    {
        return SETTINGS;
    }

    /**
     * The one instance (the same as getSettings).
     */
    public static AppState getInstance()
    {
        return SETTINGS;
    }

    /**
     * A switch is on when the system property of its key (e.g. "TestKey.ForceDNSLookupFailed")
     * says true; without the property its default applies.
     */
    public boolean isEnabled(ConfigSetting setting)
    {
        String value = System.getProperty(setting.getKey());
        return value != null ? Boolean.parseBoolean(value) : Boolean.TRUE.equals(setting.defaultValue);
    }

    /**
     * Runs the task later on the platform thread.
     */
    public static void post(final Runnable task)
    {
        post(0, task);
    }

    /**
     * Same as post(task); the name PlatformApplication uses for its startup/shutdown/logout tasks.
     */
    public static void schedule(final Runnable task)
    {
        post(task);
    }

    /**
     * Runs the task on the platform thread once delayMillis have passed.
     */
    public static void post(final int delayMillis, final Runnable task)
    {
        postDelayed(delayMillis, task);
    }

    /**
     * As post(delayMillis, task); false when the task could not be queued.
     */
    public static boolean postDelayed(final int delayMillis, final Runnable task)
    {
        assert task != null;
        try
        {
            platformQueue.schedule(new Runnable() {
                public void run()
                {
                    // A failing task is logged, so it does not stop the tasks after it.
                    try
                    {
                        task.run();
                    }
                    catch(Exception e)
                    {
                        LOG.error("platform task failed: " + task, e);
                    }
                }
            }, Math.max(delayMillis, 0), TimeUnit.MILLISECONDS);
            return true;
        }
        catch(RejectedExecutionException e)
        {
            return false;
        }
    }

    /**
     * Runs the task on the platform thread and returns once it has run (at once when called there);
     * a failing task is logged.
     */
    public static void submit(final Runnable task)
    {
        assert task != null;
        if (Thread.currentThread().getName().equals("platform"))
        {
            task.run();
            return;
        }
        try
        {
            platformQueue.submit(task).get();
        }
        catch(InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch(java.util.concurrent.ExecutionException e)
        {
            LOG.error("platform task failed: " + task, e);
        }
    }

    /**
     * Milliseconds since the start of the process, from the monotonic clock.
     */
    public static long uptime()
    {
        return (System.nanoTime() - startNanos) / 1000000L;
    }

    private static volatile PlatformApplication application;

    /** Uptime at the start of the platform cycle now running. */
    private static volatile long tickTime;

    /** The running platform application (set by start), or null. */
    public static PlatformApplication getApplication()
    {
        return application;
    }

    public static void setApplication(final PlatformApplication app)
    {
        application = app;
    }

    /** The application, which holds the services and their file store. */
    public static PlatformApplication getScheduler()
    {
        return application;
    }

    /** The service registered under the name, or null. */
    public AbstractService findService(final Variant name)
    {
        final PlatformApplication app = application;
        return app != null && app.hasService(name) ? app.getService(name) : null;
    }

    /** Registered, enabled, and the services phase has started. */
    public boolean isServiceActive(final Variant name)
    {
        final AbstractService service = findService(name);
        final StartupPhase level = runLevel;
        return service != null && service.isEnabled() && level != null && level.level >= StartupPhase.services.level;
    }

    /** The warning the platform shows (the hud.warning property), empty when there is none. */
    public static String getWarning()
    {
        return System.getProperty("hud.warning", "");
    }

    /** Marks the start of a platform cycle. */
    public static void tick()
    {
        tickTime = uptime();
    }

    /**
     * Runs an application: the panels' plugins and their handlers are registered, the phases start
     * in order, and the application's cycle runs until it is no longer started.
     */
    public static void start(final AppPaths paths, final Plugin[] panels, final Host host)
    {
        final PlatformApplication app = new PlatformApplication(host);
        app.initialize(paths);
        setApplication(app);
        for(final Plugin panel : panels)
        {
            app.registerPlugin(panel);
            panel.registerHandlers(app);
        }
        app.prepareServices();
        for(final StartupPhase phase : phasesByLevel())
        {
            setRunLevel(phase);
            app.startAtPhase(phase);
        }
        app.startServices();
        app.postStartup();
        app.setStartAction(new Runnable() {
            public void run()
            {
                while(app.isStarted())
                {
                    app.runCycles();
                    app.finishCycle();
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch(InterruptedException e)
                    {
                        return;
                    }
                }
            }
        });
        app.runLoop();
    }

    /** Stops the phases in the reverse order and tells the services. */
    public static void stop()
    {
        final PlatformApplication app = application;
        if(app == null)
        {
            return;
        }
        final StartupPhase[] phases = phasesByLevel();
        for(int i = phases.length - 1; i >= 0; i--)
        {
            app.stopAtPhase(phases[i]);
        }
        app.stopServices();
        app.postShutdown();
        app.setStarted(false);
    }

    /** Writes the registered stores. */
    public static void save()
    {
        DataStore.saveAll(ObjectRegistry.INSTANCE.getEntries());
    }

    private static StartupPhase[] phasesByLevel()
    {
        final StartupPhase[] phases = StartupPhase.values().clone();
        java.util.Arrays.sort(phases, new java.util.Comparator<StartupPhase>() {
            public int compare(final StartupPhase a, final StartupPhase b)
            {
                return a.level - b.level;
            }
        });
        return phases;
    }
}
