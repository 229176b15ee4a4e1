/*
 * Access rule that is always active but answers false to every check, allowed and denied alike,
 * and reports no type.
 */
package server;

final class NoOpPolicy extends AccessRule {
	@Override
	public VariantType getType() {
		return null;
	}

	@Override
	public boolean checkAccess(Variant obj, Permission operation) {
		return false;
	}

	@Override
	public boolean isAllowed(Permission operation) {
		return false;
	}

	@Override
	public boolean isDenied(Permission operation) {
		return false;
	}

	@Override
	public boolean isActive() {
		return true;
	}
}
