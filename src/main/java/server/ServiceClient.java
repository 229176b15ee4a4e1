/*
 * Admin panel helper that queues a message on its session as a DeferredStringAction, and binds
 * itself to a server channel found by the caller name.
 */
package server;

public class ServiceClient extends AdminHudPanel {


    public void sendEvent(final String message) {
        this.getService().enqueue(new DeferredStringAction(this,
                message));
    }

    protected void initialize(final String caller) {
        // target has to be set first because the channel is looked up by it before setup.
        target = ServerName.of(caller);
        final Session connection = this.getService();
        final AbstractChannel model = connection.getServer(target);
        this.setup(model);
    }
}
