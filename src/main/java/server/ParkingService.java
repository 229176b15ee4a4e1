/*
 * Holds the call-parking settings: parking extension, range of parking slots, dialplan context and
 * timeout. The defaults are extension 9000, slots 9001 to 9050, context parkedcalls and 45000 ms.
 * A CallRecord passed to handleConfig replaces all four settings and then calls onDeadChanged.
 */
package server;

public class ParkingService extends StackedTask
{

    public ParkingService(Context parent)
    {
        super(parent);
        parkingExtension = ServerExtension.intern(parent.getSession(), "9000");
        parkingRange = new ComponentKey(getServer(), "9001", "9050");
        parkingContext = "parkedcalls";
        timeoutMs = 45000L;
    }

    public String getParkingContext()
    {
        return parkingContext;
    }

    @Override
    public ServerName getPayload()
    {
        // Not meant to be read. With assertions disabled, it returns null.
        assert false : "never";
        return null;
    }

    @Override
    public void sync()
    {
    }

    public ServerExtension getExtension()
    {
        return parkingExtension;
    }

    public long getTimeout()
    {
        return timeoutMs;
    }

    public ComponentKey getRange()
    {
        return parkingRange;
    }

    private void applyConfig(CallRecord call)
    {
        parkingExtension = ServerExtension.intern(getServer(), call.address);
        // CallRecord fields are reused: status and reason give the range bounds, name gives the
        // context, and duration gives the timeout in ms.
        parkingRange = new ComponentKey(getServer(), call.status, call.reason);
        parkingContext = call.name;
        timeoutMs = call.duration;
        onDeadChanged();
    }

    public boolean handleConfig(SimpleEvent event)
    {
        // The return value tells the caller whether this event was consumed; other event types are
        // left for the caller to handle.
        if(event instanceof CallRecord)
        {
            applyConfig((CallRecord)event);
            return true;
        } else
        {
            return false;
        }
    }

    private ServerExtension parkingExtension;
    private ComponentKey parkingRange;
    private String parkingContext;
    private long timeoutMs;
}
