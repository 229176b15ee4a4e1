/*
 * Stateful channel built directly around one user data object.
 */
package server;

public class WrappedObject extends StatefulChannel {

	public WrappedObject(Object userData) {
		super(userData);
	}


}
