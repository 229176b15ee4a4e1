/*
 * Describes the reset-queue action: a shared INSTANCE, version 0, an empty ActionPayload as
 * template and its event name.
 */
package server;

public class ResetQueueAction extends QueueAction {
	public static final ResetQueueAction INSTANCE = new ResetQueueAction();

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public ActionPayload createEmpty() {
		return new ActionPayload();
	}

	@Override
	public String getEventName() {
		return "ResetQueueAction";
	}
}
