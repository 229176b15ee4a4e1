package server;

public class TimestampAction extends UnaryFunction {

	/**
	 * With no argument the function yields the current time.
	 */
	@Override
	public Variant getNull() {
		return AppState.currentTime();
	}
	@Override
	public String getName() {
		return "timestamp";
	}
	
}
