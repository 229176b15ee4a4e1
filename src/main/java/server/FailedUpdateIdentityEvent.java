/*
 * Timestamped event that records why an identity update failed. createResult returns the single
 * TYPE created through EventType.forName.
 */
package server;

public class FailedUpdateIdentityEvent extends TimestampedEvent {
    
    public static final EventType TYPE = EventType.forName("FailedUpdateIdentityEvent"); //$NON-NLS-1$
    
    public final ErrorReason reason;
    
    public FailedUpdateIdentityEvent(Object source, ErrorReason reason) {
        super(source);
        this.reason = reason;
    }
    
    @Override
    public EventType createResult() {
        return TYPE;
    }

}
