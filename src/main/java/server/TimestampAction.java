/*
 * Function named timestamp whose null value is the current epoch time in milliseconds.
 */
package server;

public class TimestampAction extends UnaryFunction {

	@Override
	public Variant getNull() {
		// The time is read at each call.
		return Variant.fromLong(System.currentTimeMillis());
	}
	@Override
	public String getName() {
		return "timestamp";
	}
	
}
