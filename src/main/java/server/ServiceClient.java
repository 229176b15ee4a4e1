package server;

public class ServiceClient extends AdminHudPanel {


    public void sendEvent(final String message) {
        this.getSession().enqueue(new DeferredStringAction(this,
                message));
    }

    protected void initialize(final String caller) {
        // The target must be set first, because its state machine is looked up and then passed to
        // setup.
        target = ServerName.of(caller);
        final Session connection = this.getSession();
        final SessionFsm model = connection.fsmFor(target);
        this.setup(model);
    }
}
