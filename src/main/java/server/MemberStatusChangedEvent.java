package server;

/**
 * The QueueMemberStatus event: a queue member's device state changed. It carries the member
 * fields of DeviceEvent.
 */
public class MemberStatusChangedEvent extends DeviceEvent {

	public MemberStatusChangedEvent(Object source) {
		super(source);
	}
}
