/*
 * A named value base that only passes its name to the parent constructor.
 */
package server;

public abstract class NamedElementBase extends NamedValue {

	protected NamedElementBase(String name) {
		super(name);
	}

}
