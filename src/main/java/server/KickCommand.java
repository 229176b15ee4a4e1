/*
 * Kicks a party from a call: when there is exactly one connection and the call is not a
 * conference, it adds a placeholder connection linked to the kicked one.
 */
package server;

public class KickCommand extends RequestHandler {

	private boolean handleKick(CallSession session, CallInfo info)
	{
		// Conference calls are left untouched and report that no kick took place.
		if (info.state == ConferenceType.CONFERENCE)
			return false;
		final CallConnection loser = info.connections[0];
		final CallConnection fake;
		// Queue callers get a placeholder with an unknown target. Other callers get a leg built
		// from the session, named "Kicked from conference" when the replaced channel has a
		// conference member.
		if (loser.address.getKind() == CallerType.queueType)
			fake = new CallConnection(Target.UNKNOWN);
		else {
			fake = AbstractTargetCallLeg.createEvent(session);
			final CallLeg replacedLeg = session.features.getBuilder(loser.address);
			final AsteriskChannel replacedChannel = (replacedLeg == null) ? null
					: replacedLeg.getChannel();
			if (replacedChannel != null && replacedChannel.getConferenceMember() != null) {
				fake.setName("Kicked from conference");
			}
		}

		// The link runs both ways: loser to placeholder here, placeholder to loser below.
		loser.link = fake.address;
		
		fake.connectionType = CallType.NORMAL;
		fake.callDirection = loser.callDirection;
		fake.intercom = false;
		fake.link = loser.address;
		fake.muted = false;
		fake.order = 0;
		fake.recordingState = ToggleState.OFF;
		fake.connectionState = loser.connectionState;

		info.addConnection(fake);

		return true;
	}

	@Override
	protected boolean handle(CallSession session, CallInfo info) {
		// Zero connections marks the request unhandled and returns true. Every other path,
		// including a successful kick, returns false.
		switch (info.connections.length) {
		case 0:
			info.handled = false;
			return true;
		case 1:
			if (handleKick(session, info)) {
				return false;
			}
			break;
		default:
			break;
		}
		return false;
	}
}
