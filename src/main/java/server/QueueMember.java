package server;

/**
 * A member (agent location) of a PBX queue: where it rings, its local name, its device state and
 * whether it is paused. A change pushes its queue for sync.
 */
public class QueueMember extends StackedTask {
    private final PbxQueue queue;
    private final String location;
    private final String name;
    private AsteriskDeviceState deviceState;
    private boolean paused;

    public QueueMember(Context owner, PbxQueue queue, String location, String name, AsteriskDeviceState deviceState,
            Boolean paused) {
        super(owner);
        this.queue = queue;
        this.location = location;
        this.name = name;
        this.deviceState = deviceState;
        this.paused = isSet(paused);
    }

    private static boolean isSet(Boolean flag) {
        return flag != null && flag.booleanValue();
    }

    public PbxQueue getQueue() {
        return queue;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public AsteriskDeviceState getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(AsteriskDeviceState deviceState) {
        if (this.deviceState != deviceState) {
            this.deviceState = deviceState;
            onDeadChanged();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void updatePaused(Boolean paused) {
        boolean value = isSet(paused);
        if (this.paused != value) {
            this.paused = value;
            onDeadChanged();
        }
    }

    public void markDead() {
        setDead(true);
    }

    @Override
    public String getPayload() {
        return location;
    }

    /**
     * A member's change is published with its queue.
     */
    @Override
    public void sync() {
        queue.onDeadChanged();
    }
}
