/*
 * Passes an event to the permissions handler, and returns its verdict, only when the event's
 * handler equals the channel's root; otherwise it rejects the event.
 */
package server;

class FilteredListener implements Filter {

    final AbstractChannel source;
    final GroupPermissions handler;

    FilteredListener( GroupPermissions handler, AbstractChannel channel ) {
        this.handler = handler;
        this.source = channel;
    }
    public boolean accept( HandlerBase event ) {
        if( event.handler.equals(source.getRoot()) )
            return handler.applyPermissionsEvent(event);
        return false;
    }

    @Override
    public boolean accept(AbstractEvent event) {
        // An event that is not a HandlerBase throws ClassCastException here.
        return accept( (HandlerBase)event );
    }
}
