/*
 * LocationAwareEvent with no added state; it only passes its source to the superclass.
 */
package server;

public class PlainEvent extends LocationAwareEvent{
	public PlainEvent(Object source){
		super(source);
	}
}
