/*
 * Writes a GetConfig action whose body carries one filename field, taken from the packet after
 * writeBody casts it to GetConfigRequest.
 */
package server;

public class GetConfigCommand extends ActionBase {

	public String getAction() {
		return "GetConfig";
	}

	protected void appendParams(Buffer buffer, GetConfigRequest cmd) {
		writeField(buffer, "filename", cmd.getFilename());
	}

	protected void writeBody(Buffer buffer, Action packet) {
		appendParams(buffer, (GetConfigRequest) packet);
	}

}
