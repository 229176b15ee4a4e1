/*
 * Filter that flushes the registry into the model of each event and passes it.
 */
package server;

class ForwardingListener implements Filter
{
    final TimestampRegistry bus;

    ForwardingListener(TimestampRegistry bus)
    {
        this.bus = bus;
    }

    public boolean dispatch(ModelState ms)
    {
        bus.flushTo(ms.getModel());
        return true;
    }

    @Override
    public boolean accept(AbstractEvent event)
    {
        // The event must be a ModelState; any other type throws ClassCastException.
        return dispatch((ModelState) event);
    }
}
