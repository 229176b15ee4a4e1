package server;

/**
 * Request writer for the "Ping" action; it adds no body fields.
 */
public class PingAction extends ActionBase {

	@Override
	public String getAction() {
		return "Ping";
	}

	@Override
	protected void writeBody(Buffer output, Action args) {
	}
}
