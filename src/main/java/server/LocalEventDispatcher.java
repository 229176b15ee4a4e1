package server;

/**
 * Dispatches local events. Missing originator or target addresses are
 * replaced by the local server address.
 */
public class LocalEventDispatcher extends ServerContext {

    private LocalEventDispatcher() {
    }

    /**
     * Handles an event.
     */
    @Override
    public void handleEvent(final AbstractEvent event) {
        assert event != null;
        if (event == null) {
            return;
        }

        if (event.fromAddress == null) {
            assert false : "Unknown event originator: " + event.toDebugString();
            event.fromAddress = ModelService.instance.getServerAddress().monitor;
        }

        if (event.toAddress == null) {
            assert false : "Local events MUST specify local server id in " + "\"to\" field: "
                    + event.toDebugString();
            event.toAddress = ModelService.instance.getServerAddress().monitor;
        }

        ModelService.instance.schedule(new StatusListener(this, event));
    }

    final AbstractChannel resolveRoute(final ServerName to) {
        return ModelService.instance.core.findByAddress(to);
    }

    private void sendLocal(AbstractEvent event) {
        getScheduler().dispatch(new ChannelFilter(this, event), new SendEventHandler(this, event));
    }

    private ConnectionRegistry getScheduler() {
        return ConnectionRegistry.getInstance();
    }

    public static void initialize() {
        new LocalEventDispatcher(); // create instance
    }

    @Override
    public void dispatch(final Task task) {
        ModelService.instance.schedule(task);
    }
}
