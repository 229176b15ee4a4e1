/*
 * Singleton processor for the CallConnectionKickAction event at version 0; it builds an empty
 * HoldEvent as its blank instance.
 */
package server;

public class CallConnectionKickAction extends CallConnectionProcessor {

	public static final CallConnectionKickAction INSTANCE = new CallConnectionKickAction();

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public HoldEvent createEmpty() {
		return new HoldEvent();
	}

	@Override
	public String getEventName() {
		return "CallConnectionKickAction";
	}

}
