/*
 * The script function "service:isEnabled": TRUE only when the scheduler has the named service and
 * that service is enabled, otherwise FALSE.
 */
package server;

public class ServiceIsEnabledAction extends AbstractScriptFunction {

	@Override
	public Variant applyUnary(Variant arg) {
		if (AppState.getScheduler().hasService(arg))
			return Variant.fromBoolean(AppState.getScheduler().getService(arg).isEnabled());
		return Variant.FALSE;
	}

	@Override
	public String getName() {
		return "service:isEnabled";
	}

	@Override
	protected int getSupportMask() {
		return 2;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

}
