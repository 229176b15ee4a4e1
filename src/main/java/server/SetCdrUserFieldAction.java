/*
 * Writes a SetCDRUserField action body as userfield, channel and append fields in that order; the
 * Action overload casts to SetCdrUserFieldRequest and delegates.
 */
package server;

public class SetCdrUserFieldAction extends ActionBase {
	@Override
	public String getAction() {
		return "SetCDRUserField";
	}

	protected void writeBody(Buffer buffer, SetCdrUserFieldRequest event) {
		writeField(buffer, "userfield", event.getUserFieldValue());
		writeField(buffer, "channel", event.getUserField());
		writeField(buffer, "append", event.getFlag());
	}

	@Override
	protected void writeBody(Buffer buffer, Action event) {
		writeBody(buffer, (SetCdrUserFieldRequest) event);
	}
}
