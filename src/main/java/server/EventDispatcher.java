/*
 * Single shared SessionService that forwards its work to a QueuedEventDispatcher. send subscribes
 * a listener with optional event-type filters, sendOne unsubscribes it, post queues an event, and
 * each runCycle processes the queue.
 */
package server;

class EventDispatcher extends SessionService
{

    public static final EventDispatcher INSTANCE = new EventDispatcher();

    private final QueuedEventDispatcher queue;

    private EventDispatcher()
    {
        super();
        queue = new QueuedEventDispatcher();
    }

    @Override
    public void send(final Rule listener, final EventType... echoFilter)
    {
        queue.subscribe(listener, echoFilter);
    }

    @Override
    public void post(final TimestampedEvent ev)
    {
        queue.post(ev);
    }

    @Override
    protected void runCycle()
    {
        queue.processQueue();
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void sendOne(final Rule listener)
    {
        queue.unsubscribe(listener);
    }

    /**
     * Ready only while the queue holds pending events.
     */
    @Override
    public boolean isReady()
    {
        return queue.hasPending();
    }

    /**
     * The event is wrapped in a HudHtEvent sent by this dispatcher, so it goes through the same
     * queue as posted events.
     */
    @Override
    public void handle(final AbstractEvent elt)
    {
        post(new HudHtEvent(this, elt));
    }

}
