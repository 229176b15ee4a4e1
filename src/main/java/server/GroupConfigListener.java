/*
 * Filter that passes GroupConfig events to a RosterContainer's routeMessage and returns its
 * result.
 */
package server;

class GroupConfigListener implements Filter {

	final RosterContainer target;
	
	GroupConfigListener(RosterContainer c) {target = c;}
    
	public boolean accept(GroupConfig request) {
		return target.routeMessage(request);
	}

	public boolean accept(AbstractEvent e) {
		// Any other event type makes the cast throw ClassCastException.
		return accept((GroupConfig) e);
    }
}
