/*
 * Channel request that turns one recording mode into the matching monitor request for the owner's
 * channel and sends it, with itself as the reply handler. Start records to the given file in wav
 * format, Change switches to a new file, and close then stores the mode on the owning channel.
 * Errors are ignored.
 */
package server;

public class RecordingCommandStanza extends ChannelRequestHandler {
	
	private final ServiceAction mode;
	private final CallLeg callLeg;
	private final String filename;

	public RecordingCommandStanza(AsteriskChannel task, ServiceAction mode, String filename, CallLeg callLeg) {
		super(task);
		this.mode = mode;
		
		this.filename = filename;
		
		
		this.callLeg = callLeg;
	}

	@Override
	public void handle(EventSink connection, ServerSession node) {
		switch(mode) {
		case Start:
			connection.sendRequest(new MonitorRequest(owner.getChannelName(), filename, "wav", true), this); break;
		case Stop: 
			connection.sendRequest(new StopMonitorRequest(owner.getChannelName()), this);
			break;
		case Pause:
			connection.sendRequest(new PauseMonitorAction(owner.getChannelName()), this);
			break;
		case Unpause:
			connection.sendRequest(new UnpauseMonitorAction(owner.getChannelName()), this);
			break;
		case Change:
			connection.sendRequest(new MonitorTarget(owner.getChannelName(), filename), this);
			break;
		// Any other mode sends nothing.
		default:
			break;
		}
	}

	@Override
	public void close() {
		owner.setRecordingMode(mode);
	}

	@Override
	protected void onEvent(ProcessingError caused) {
		
	}
	
	

}
