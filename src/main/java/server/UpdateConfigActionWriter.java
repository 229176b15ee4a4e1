package server;

public class UpdateConfigActionWriter extends ActionBase {
	@Override
	public String getAction() {
		return "UpdateConfig";
	}

	protected void writeFields(Buffer buffer, UpdateConfigAction action) {
		writeField(buffer, "srcfilename", action.getCategory());
		writeList(buffer, "actions", action.getEntries());
		writeField(buffer, "dstfilename", action.getKey());
		writeField(buffer, "reload", action.getState());
	}

	@Override
	protected void writeBody(Buffer buffer, Action action) {
		writeFields(buffer, (UpdateConfigAction)action);
	}
}
