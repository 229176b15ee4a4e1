package server;

/**
 * Call state
 */
public class ChannelStateHistory {

    private ChannelStatus state;
    private int size;
    private boolean wasUp;

    public void onEvent(final IndentedWriter out) {
    }

    /**
     * Gets state.
     */
    public ChannelStatus getState() {
        return state;
    }

    /**
     * Is ringing or dialing.
     */
    public boolean isRinging() {
        // RING, RINGING, PRERING, DIALING and DIALING_OFFHOOK count as ringing; a null state makes
        // the switch throw NullPointerException.
        switch (state) {
            case RING:
            case RINGING:
            case PRERING:
            case DIALING:
            case DIALING_OFFHOOK:
                return true;
            default:
                return false;
        }
    }

    /**
     * Is stable.
     */
    public boolean isStable() {
        // Up after exactly two accepted state changes.
        return size == 2 && isUp();
    }

    /**
     * Is up.
     */
    public boolean isUp() {
        return state == ChannelStatus.UP;
    }

    public boolean setState(long startTime, ChannelStatus state) {
        // Repeated or null states are rejected and do not count towards size.
        if (this.state == state) {
            return false;
        }
        if (state == null) {
            return false;
        }
        this.state = state;
        this.size++;
        if (state == ChannelStatus.UP) {
            wasUp = true;
        }
        return true;
    }

    /**
     * Whether the state was UP at some time, even if it is no longer.
     */
    public boolean hasBeenUp() {
        return wasUp;
    }
}
