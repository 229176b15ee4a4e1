/*
 * Filter that turns each ModifyEvent back toward its sender by copying its source address into its
 * destination and passing it to the dispatcher; it always returns true.
 */
package server;

class ModifyEventListener implements Filter {

	final AbstractChannel dispatcher;
	final ServiceCommands session;
	
	ModifyEventListener(ServiceCommands session, AbstractChannel dispatcher) {
		this.session = session;
		this.dispatcher = dispatcher;
	}
    
	public boolean accept(ModifyEvent event) {
		event.toAddress = event.fromAddress;
		dispatcher.onEvent((AbstractEvent) event);
		return true;
	}

	public boolean accept(AbstractEvent e) {
		// Any other event type makes the cast throw ClassCastException.
		return accept((ModifyEvent) e);
    }
}
