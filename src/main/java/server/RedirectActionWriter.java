/*
 * Writes a RedirectAction's eight fields into a message buffer under lowercase keys, in the fixed
 * order given in writeRedirectFields.
 */
package server;

public class RedirectActionWriter extends ActionBase {

	@Override
	public String getAction() {
		return "Redirect";
	}

	protected void writeRedirectFields(final Buffer message, final RedirectAction action) {
		// getContext reads redirectContext, so the "context" key carries that field.
		writeField(message, "context", action.getContext());
		writeField(message, "extrapriority", action.getExtraPriority());
		writeField(message, "extrachannel", action.getExtraChannel());
		writeField(message, "exten", action.getExten());
		writeField(message, "extraexten", action.getExtraExten());
		writeField(message, "channel", action.getChannel());
		writeField(message, "priority", action.getPriority());
		writeField(message, "extracontext", action.getExtraContext());
	}

	@Override
	protected void writeBody(final Buffer message, final Action action) {
		// The cast means any action other than a RedirectAction throws ClassCastException.
		writeRedirectFields(message, (RedirectAction) action);
	}
}
