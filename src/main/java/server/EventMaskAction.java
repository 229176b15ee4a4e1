package server;

/**
 * Request writer for the "Events" action: the event mask to receive.
 */
public class EventMaskAction extends ActionBase {

	@Override
	public String getAction() {
		return "Events";
	}

	protected void writeBody(Buffer output, EventsRequest args) {
		writeField(output, "eventmask", args.getEventName());
	}

	@Override
	protected void writeBody(Buffer output, Action args) {
		writeBody(output, (EventsRequest) args);
	}
}
