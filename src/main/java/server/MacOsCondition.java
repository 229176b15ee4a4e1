/*
 * Function isMacOS; its null value is true when the host system is macOS.
 */
package server;

public class MacOsCondition extends UnaryFunction {
	@Override
	public Variant getNull() {
		return Variant.fromBoolean(SystemInfo.INSTANCE.isMacOs());
	}

	@Override
	public boolean isBitwise() {
		return false;
	}

	@Override
	public String getName() {
		return "isMacOS";
	}
}
