/*
 * A header filter that returns each value unchanged.
 */
package server;

final class IdentityFilter extends AbstractHeader {

	public Variant filter(Variant value) {
		return value;
	}

}
