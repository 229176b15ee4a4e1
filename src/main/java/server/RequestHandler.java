/*
 * A static chain of handlers tried in registration order. The first handler whose handle returns
 * true ends dispatch, which then returns that event's handled flag. When no handler claims the
 * event, dispatch returns true.
 */
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RequestHandler {
    private static List handlers = new ArrayList();

    public static boolean dispatch( CallSession session, CallInfo event ) {
        for( Iterator it = handlers.iterator(); it.hasNext(); ) {
            RequestHandler handler = (RequestHandler)it.next();
            if( handler.handle(session, event) ) {
                return event.handled;
            }
        }
        return true;
    }
    public static void register( RequestHandler hdlr ) {
        handlers.add(hdlr);
    }

    protected abstract boolean handle( CallSession session, CallInfo event );
}
