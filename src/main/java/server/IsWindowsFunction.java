/*
 * Unary script function named isWin; its null value is a boolean variant that is true when
 * SystemInfo reports a Windows host.
 */
package server;

public class IsWindowsFunction extends UnaryFunction {

	@Override
	public Variant getNull() {
		return Variant.fromBoolean(SystemInfo.INSTANCE.isWindows());
	}

	@Override
	public boolean isBitwise() {
		return false;
	}

	@Override
	public String getName() {
		return "isWin";
	}

}
