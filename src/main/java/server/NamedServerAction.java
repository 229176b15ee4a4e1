package server;

/**
 * Places a call for a user: an asynchronous Originate that rings the user's device and, once
 * answered, dials the number in the given dialplan context. The request is finished when the
 * OriginateResponse event arrives; subclasses act on it in handleResponse and onStop.
 */
public class NamedServerAction extends AbstractMessageHandler {
    /**
     * The number dialed once the user's device answers.
     */
    protected final String number;
    /**
     * Caller id text shown on the user's device.
     */
    protected final String application;
    protected final DeviceId device;
    protected final ServerExtension extension;
    /**
     * Name of the action, the dialplan context the number is dialed in.
     */
    protected final String actionName;

    public NamedServerAction(String number, String application, DeviceId device, ServerExtension extension) {
        this(number, application, device, extension, CallUtils.INTERNAL_CONTEXT);
    }

    public NamedServerAction(String number, String application, DeviceId device, ServerExtension extension, String actionName) {
        this.number = number;
        this.application = application;
        this.device = device;
        this.extension = extension;
        this.actionName = actionName;
    }

    /**
     * The dialplan context the number is dialed in.
     */
    protected String getDialContext() {
        return actionName;
    }

    @Override
    public void handle(EventSink sink, ServerSession session) {
        OriginateRequest request = new OriginateRequest();
        // The setter names are shifted against the AMI keys: setContext fills Channel,
        // setCallerName fills Context and setAccount fills Exten.
        request.setContext(session.getManager().getDialPlan().localChannelName(this.device, this.extension, false));
        request.setCallerName(getDialContext());
        request.setAccount(this.number);
        request.setPriority(CallUtils.DEFAULT_PRIORITY);
        request.setCallerId(this.application);
        request.setAsync(Boolean.TRUE);
        sink.sendRequest(request, this);
    }

    /**
     * The OriginateResponse event; true ends the request.
     */
    protected boolean handleResponse(AttributeHolder response) {
        return true;
    }

    /**
     * The reply to the Originate action. The request stays open for the OriginateResponse event.
     */
    protected boolean handleError(ProcessingError error) {
        return false;
    }

    /**
     * Runs when the request is finished.
     */
    public void onStop() {
    }

    @Override
    protected final boolean handleFilter(AttributeHolder filter) {
        return handleResponse(filter);
    }

    @Override
    protected final boolean handleEvent(ProcessingError event) {
        return handleError(event);
    }

    @Override
    public final void close() {
        onStop();
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + number + " from " + device + " in " + getDialContext() + "]";
    }
}
