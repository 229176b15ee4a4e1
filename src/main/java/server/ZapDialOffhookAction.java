/*
 * Writes a ZapDialOffhook action body as number and zapchannel fields; the Action overload casts
 * to ZapDialOffhookRequest and delegates.
 */
package server;

public class ZapDialOffhookAction extends ActionBase {
	@Override
	public String getAction() {
		return "ZapDialOffhook";
	}

	protected void writeBody(Buffer buffer, ZapDialOffhookRequest event) {
		writeField(buffer, "number", event.getContext());
		writeField(buffer, "zapchannel", event.getPriority());
	}

	@Override
	protected void writeBody(Buffer buffer, Action event) {
		writeBody(buffer, (ZapDialOffhookRequest) event);
	}
}
