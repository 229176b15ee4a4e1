/*
 * Keeps an application's plugins, services, gateways and cyclic tasks, each map keyed by name,
 * together with the host and the launch properties. Call initialize before any method that asserts
 * launchProperties is set, such as the path, name and level queries. Registration fills the maps.
 * A gateway goes into both the gateway and the service maps, and a service that is an
 * AbstractSafeTask also joins the ordered cycle list. Lifecycle calls then walk these collections.
 * Phase start and stop visit every plugin before any service. runCycles ticks AppState once and
 * then runs each cyclic task, and finishCycle notifies the same tasks afterwards.
 */
package server;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Application hosting plugins, services and gateways.
 */
@SuppressWarnings("serial")
public final class PlatformApplication
    extends KeylessObject
{

    /**
     * Get the parent host for this application.
     * @return the host.
     */
    public Host getHost() {
        // Returns the host given to the constructor, which may be null; isHostReady checks for
        // that.
        return host;
    }

    /**
     * Delete the marker file of the launch properties.
     */
    public void deleteMarkerFile()
    {
        assert this.launchProperties != null;
        // The boolean returned by File.delete is not examined, so a marker file that is absent or
        // cannot be deleted raises no error.
        this.launchProperties.getMarkerFile().delete();
    }

    /**
     * Run an application.
     */
    public void runLoop()
    {
        assert startAction!=null;
        // The HUD warning property is set before startAction runs. notifyReady is called only when
        // assertions are enabled.
        setupHud();
        assert ProgressListener.notifyReady();
        startAction.run();
    }

    private void setupHud()
    {
        // end is in finally so that the transaction scope closes even if getWarning or setProperty
        // throws.
        try {
            TransactionScope.begin();
            TransactionScope.setProperty("[/hud-platform/@warning]", AppState.getWarning());
        } finally {
            TransactionScope.end();
        }
    }
    public boolean hasRunningLaunch()
    {
        assert this.launchProperties != null;
        // The result is true only when the launch is in debug mode and a launch plugin is
        // registered; a non-debug launch always gives false.
        if (!this.launchProperties.isDebug()) {
            return false;
        }
        if (this.getPluginFor(Constants.LAUNCH_PLUGIN)!=null) {
            return true;
        }
        return false;
    }
    /**
     * Get the launch name.
     * @return the launch name
     */
    public String getLaunchName()
    {
        assert this.launchProperties != null;
        return this.launchProperties.getName();
    }

    public String getHomePath()
    {
        assert this.launchProperties != null;
        // A non-null host mode wins and is returned as a string; only a null mode falls back to
        // the launch edition.
        Variant mode = this.getHost().getMode();
        if (!mode.isNull()) {
            return mode.asString();
        }
        return this.launchProperties.getEdition();
    }
    
    /**
     * Describe one of the levels.
     * @param level
     * @return the description
     */
    public final String describeLevel(ConfigSetting level)
    {
        assert this.launchProperties != null;
        assert level != null;
        return this.launchProperties.describeLevel(level);
    }
    /**
     * @param targetLevel the level to test.
     * @return whether the level is supported.
     */
    public boolean supportsLevel( ConfigSetting targetLevel ) {
        assert this.launchProperties != null;
        assert targetLevel != null;
        return this.launchProperties.supportsLevel(targetLevel);
    }
    /**
     * Get all gateways, instances of {@link server.CompositeAction}
     * @return the gateways
     */
    public Collection getGateways()
    {
        // The result is a read-only view over the live map, so gateways registered later also show
        // up in it.
        return Collections.unmodifiableCollection( gateways.values() );
    }
    public File getBaseDir()
    {
        assert this.launchProperties != null;
        return this.launchProperties.getBaseDir();
    }
    /**
     * Get the configuration directory.
     */
    public File getConfigDir()
    {
        assert this.launchProperties != null;
        return this.launchProperties.getScenariosDir();
    }
    public final String getAppName()
    {
        assert this.launchProperties != null;
        return this.launchProperties.getAppName();
    }
    public AppPaths getLaunchProperties()
    {
        return this.launchProperties;
    }
    public Object getPluginFor(Variant name)
    {
        assert name!=null;
        // Hashtable.get throws NullPointerException on a null key; the assertion catches that
        // earlier when assertions are enabled.
        return this.plugins.get(name);
    }
    public final void initialize(AppPaths launchProperties)
    {
        try {
            assert Log.startLifeCycle();
            // Only this assignment is real work; the lifecycle log bracket around it exists only
            // when assertions are enabled.
            this.launchProperties = launchProperties;
        } finally { assert Log.endLifeCycle("Initialize launch properties"); }
    }
    public boolean isStarted()
    {
        // started begins as true, so this reports true until setStarted(false) is called.
        return started;
    }
    public void prepareServices()
    {
        // Calls attachLocal on each service, gateways included. Services are visited in Hashtable
        // order, which follows no registration order.
        Collection services = this.getServices();
        for (Iterator itService = services.iterator(); itService.hasNext();)
        {
            AbstractService service = (AbstractService)itService.next();
            service.attachLocal();
        }
    }
    public void startServices()
    {
        // Calls clearRemote on each service, gateways included, in Hashtable order.
        Collection services = this.getServices();
        for (Iterator itService = services.iterator(); itService.hasNext();)
        {
            AbstractService service = (AbstractService)itService.next();
            service.clearRemote();
        }
    }
    public void stopServices()
    {
        // Calls syncTree on each service, gateways included, in Hashtable order.
        Collection services = this.getServices();
        for (Iterator itService = services.iterator(); itService.hasNext();)
        {
            AbstractService service = (AbstractService)itService.next();
            service.syncTree();
        }
    }
    /**
     * Run one cycle of each cyclic task.
     */
    public void runCycles()
    {
        // The tick happens once per call, before any task runs. With no cyclic tasks, only the
        // tick happens.
        AppState.tick();
        for (Iterator itCycle = cycleTasks.iterator(); itCycle.hasNext();)
        {
            AbstractSafeTask c = (AbstractSafeTask)itCycle.next();
            runCycle(c);
        }
    }
    private void runCycle(AbstractSafeTask c)
    {
        // The start time is stored negated, so adding the end time gives the elapsed milliseconds.
        // For example, a start at 1000 and an end at 1250 give -1000 + 1250 = 250.
        long time = -System.currentTimeMillis();
            try {
                c.onRunEachCycle();
            } finally {
                // The timing is recorded in finally, so a cycle that throws is still counted, but
                // only when assertions are enabled.
                assert DebugCounters.add
                    ("* onRunEachCycle " + c.getName(), time + System.currentTimeMillis());
            }
    }
    /**
     * Notify each cyclic task that the cycle has finished.
     */
    public void finishCycle()
    {
        for (Iterator itCycle = cycleTasks.iterator(); itCycle.hasNext();)
        {
            AbstractSafeTask c = (AbstractSafeTask)itCycle.next();
            c.onCycleFinished();
        }
    }
    /**
     * Start all plugins and then all services at the given level.
     * @param toLevel to transit to.
     */
    public void startAtPhase(StartupPhase toLevel)
    {
        assert toLevel != null;
        // If one plugin's onStart throws, the rest of the plugins and all services are skipped.
        // The finally blocks still close each log bracket.
        try {
            assert Log.startLifeCycle();
            // Startup announces the phase before any plugin starts, while stopAtPhase announces
            // its removal only after everything has stopped.
            assert ProgressListener.notifyAdded(toLevel);
            Collection plugins = this.plugins.values();
            for (Iterator itPlugin = plugins.iterator(); itPlugin.hasNext();)
            {
                Plugin plugin = (Plugin)itPlugin.next();
                try {
                    assert Log.startLifeCycle();
                    plugin.onStart(toLevel);
                } finally { assert Log.endLifeCycle("Plugin[" + plugin.getName() + "].onStart(level=" + toLevel + ")"); }
            }
            Collection services = this.services.values();
            for (Iterator itService = services.iterator(); itService.hasNext();)
            {
                AbstractService service = (AbstractService)itService.next();
                try {
                    assert Log.startLifeCycle();
                    service.onStart(toLevel);
                } finally { assert Log.endLifeCycle("Service[" + service.getName() + "].onStart(" + toLevel + ")"); }
            }
        } finally {
            assert Log.endLifeCycle("Application.onStart(level=" + toLevel + ")");
        }
    }
    /**
     * Stop all plugins and then all services at the given level.
     */
    public void stopAtPhase(StartupPhase fromLevel)
    {
        try {
            assert Log.startLifeCycle();
            Collection plugins = this.plugins.values();
            for (Iterator itPlugin = plugins.iterator(); itPlugin.hasNext();)
            {
                Plugin plugin = (Plugin)itPlugin.next();
                try {
                    assert Log.startLifeCycle();
                    plugin.onStop(fromLevel);
                } finally { assert Log.endLifeCycle("Plugin[" + plugin.getName() + "].onStop(" + fromLevel + ")"); }
            }
            Collection services = this.services.values();
            for (Iterator itService = services.iterator(); itService.hasNext();)
            {
                AbstractService service = (AbstractService)itService.next();
                try {
                    assert Log.startLifeCycle();
                    service.onStop(fromLevel);
                } finally { assert Log.endLifeCycle("Service[" + service.getName() + "].onStop(" + fromLevel + ")"); }
            }
            // This is reached only if every plugin and service returned normally from onStop.
            assert ProgressListener.notifyRemoved(fromLevel);
        } finally {
            assert Log.endLifeCycle("Application.onStop(" + fromLevel + ")");
        }
    }
    /**
     * Get the highest-ranked status among all services.
     * @return the aggregate status.
     */
    public Priority getAggregateStatus()
    {
        // The result starts at Priority.TRUE, and a service replaces it only with a strictly
        // higher rank. Ties keep the earlier status, and with no services the result is TRUE.
        Priority worst = Priority.TRUE;
        Collection services = this.getServices();
        for (Iterator itService = services.iterator(); itService.hasNext();)
        {
            AbstractService service = (AbstractService)itService.next();
            Priority status = service.getVisibility();
            if (Priority.priority(status) > Priority.priority(worst))
                worst = status;
        }
        return worst;
    }
    public void registerGateway( CompositeAction action, Plugin plugin)
    {
        assert action!=null;
        assert plugin!=null;
        // The name must be free in both maps. Because the gateway is also stored as a service,
        // getServices and the lifecycle loops include it.
        assert !gateways.containsKey(action.getName());
        assert !services.containsKey(action.getName());
        gateways.put(action.getName(), action);
        services.put(action.getName(), action);
        action.setApplication(this);
        action.setPlugin(plugin);
    }
    public void registerPlugin(Plugin plugin)
    {
        assert plugin!=null;
        // A plugin with a name already in use silently replaces the earlier one, because there is
        // no assertion here as there is for services.
        plugins.put(plugin.getName(), plugin);
        plugin.setApplication(this);
    }
    public void registerService(AbstractService service, Plugin plugin)
    {
        assert service!=null;
        assert plugin!=null;
        assert !services.containsKey(service.getName());
        services.put(service.getName(), service);
        service.setApplication(this);
        service.setPlugin(plugin);
        // Only AbstractSafeTask services take part in runCycles and finishCycle, in the order they
        // were registered; registerGateway does not add to this list.
        if (service instanceof AbstractSafeTask) {
            AbstractSafeTask sct = (AbstractSafeTask) service;
            this.cycleTasks.add(sct);
        }
    }
    public void setStartAction(Runnable startAction)
    {
        assert startAction!=null;
        this.startAction = startAction;
    }
    public void setStarted(boolean started)
    {
        this.started = started;
    }
    public Collection getPlugins()
    {
        return this.plugins.values();
    }
    /**
     * Get all services, instances of {@link server.AbstractService}
     * @return the services
     */
    public Collection getServices()
    {
        return Collections.unmodifiableCollection( services.values() );
    }
    
    public AbstractService getService( Variant name )
    {
        assert name!=null;
        AbstractService result = (AbstractService) services.get(name);
        // When assertions are disabled, an unknown name returns null.
        assert result!=null : "Unknown service "+name;
        return result;
    }

    public boolean hasService( Variant name )
    {
        // No assertion guards name here, so a null name reaches Hashtable.get and throws
        // NullPointerException.
        AbstractService result = (AbstractService) services.get(name);
        return result!=null;
    }
    
    public String getServerVersion()
    {
        return this.serverVersion;
    }
    public void setServerVersion( String v )
    {
        this.serverVersion = v;
    }
    public void refreshServices()
    {
        assert Checks.isFeatureActive();
        for (Iterator itService = services.values().iterator(); itService.hasNext();)
        {
            AbstractService service = (AbstractService)itService.next();
            // Calls onOpen on every service in Hashtable order; the services map includes
            // gateways.
            service.onOpen();
        }
    }
    public void postStartup()
    {
        // The ticker is scheduled with AppState and not run during this call.
        AppState.schedule(new ModuleTicker(this));
    }
    public void postShutdown()
    {
        AppState.schedule(new ServiceInitTask(this));
    }
    public void postLogout()
    {
        AppState.schedule(new ServiceLogoutTask(this));
    }
    public boolean isHostReady()
    {
        // The host counts as ready only when it is set and in debug mode.
        return this.host!=null&&this.host.isDebug();
    }
    public PbxTrixboxAction getRootDevice() {
        // The service under DEFAULT_TYPE must be a PbxTrixboxAction, or the cast fails.
        return (PbxTrixboxAction) this.getService(PbxTrixboxAction.DEFAULT_TYPE);
    }
    /**
     * @return whether the class name differs from the standard HUD application class.
     */
    public final boolean isCustomApplication() {
        // Compares the runtime class name against a fixed fully qualified name; any other name
        // counts as custom.
        return !StringUtils.equals("com.ixtanex.hud.platform.HUDApplication",this.getClass().getName());
    }
    /**
     * Null until initialize is called; the methods that assert on it depend on that call.
     */
    private AppPaths launchProperties;
    /**
     * Plugins plugged in us.
     */
    private final Map plugins = new Hashtable();
    /**
     * Services plugged in us.
     */
    final Map services = new Hashtable();
    /**
     * Gateways plugged in us as well.
     */
    private final Map gateways = new Hashtable();
    /**
     * The constructor sets this and does not check it for null.
     */
    private final Host host;
    /**
     * The AbstractSafeTask services, in registration order.
     */
    private final List cycleTasks = new ArrayList();
    /**
     * Starts out true, before setStarted is ever called.
     */
    private boolean started = true;
    /**
     * The version reported until setServerVersion is called.
     */
    private String serverVersion = "0.0.0.0";
    private Runnable startAction;
    public PlatformApplication(Host host)
    {
        super();
        this.host = host;
    }

    /** The application keeps the files of its stores (DataStore) in the user directory. */
    public PlatformApplication getFileStore()
    {
        return this;
    }
    public File getMainFile(String name)
    {
        assert this.launchProperties != null;
        // The file is the name plus ".dat" in the user directory, so "calls" gives calls.dat.
        // getBackupFile gives calls.bak in the same directory.
        return new File(this.launchProperties.getUserDir(), name + ".dat");
    }
    public File getBackupFile(String name)
    {
        assert this.launchProperties != null;
        return new File(this.launchProperties.getUserDir(), name + ".bak");
    }
}
