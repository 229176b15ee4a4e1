/*
 * Writes a ZapHangup action whose body carries one zapchannel field, taken from the packet after
 * writeBody casts it to ZapHangupRequest.
 */
package server;

public class ZapHangupCommand extends ActionBase {

	public String getAction() {
		return "ZapHangup";
	}

	protected void appendParams(Buffer buffer, ZapHangupRequest cmd) {
		writeField(buffer, "zapchannel", cmd.getZapChannel());
	}

	protected void writeBody(Buffer buffer, Action packet) {
		appendParams(buffer, (ZapHangupRequest) packet);
	}

}
