/*
 * Mutes or unmutes one call leg by sending a "meetme" command. The command's target depends on
 * whether the leg is in a conference, and the resulting flag is stored on the owner when the
 * command closes.
 */
package server;

public class MuteCommand extends ChannelRequestHandler {
	
	private final CallLeg user;
	private final boolean mute;
	
	public MuteCommand(AsteriskChannel holder, CallLeg user, boolean flag) {
		super(holder);
		this.user = user;
		mute = flag;
	}

	@Override
	protected void onEvent(ProcessingError m) {
	}

	@Override
	public void handle(EventSink out, ServerSession context) {
		CommandAction command;
		// The priority serves as the meetme user number, and zero means there is nothing to
		// address.
		int userNo = user.getPriority();
		if(userNo==0) {
			Log.logSevere("unable to mute. User number is 0 for " + user.getTarget());
			
			return;
		}
		
		// For conference legs the command names the room, for example room "600" and user 3 give
		// "meetme mute 600 3". Otherwise the target extension is appended to a fixed prefix.
		if(user.getStatus() == ConferenceType.CONFERENCE) {
			String conferenceNumber = user.getRoute().getRoom().getRoomNumber();
			if(mute) command = new CommandAction("meetme mute " + conferenceNumber + ' ' + userNo);
			else command = new CommandAction("meetme unmute " + conferenceNumber+ ' ' + userNo);
		} else {
			Target target;
			
			target = user.getTarget();
			assert target!=null;
			if(mute) command = new CommandAction("meetme mute 20000000" + target.extension + ' ' + user.getPriority());
			else command = new CommandAction("meetme unmute 20000000" + target.extension + ' ' + user.getPriority());
		} 
					
		// This command is passed as the handler of the request.
		out.sendRequest(command, this);
	}

	@Override
	public void close() {
		// The owner records the requested mute state once the command closes.
		owner.setMuted(mute);
	}

}
