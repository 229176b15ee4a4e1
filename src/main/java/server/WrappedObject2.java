package server;

/**
 * The QueueMemberStatus event: a queue member's device state changed. It carries the member
 * fields of DeviceEvent.
 */
public class WrappedObject2 extends DeviceEvent {

	public WrappedObject2(Object source) {
		super(source);
	}
}
