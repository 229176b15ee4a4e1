/*
 * Keeps one SessionContext per SslConfig id and a single NioSslServer, and routes incoming
 * HostEndpoint sessions to the SessionManager registered for their protocol id. Broadcasts,
 * dispatches, listings and passStamp lookups walk every context's resolver. The constructor
 * records the object as the instance that getInstance returns. onOpen and onStop start and stop
 * the server.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ConnectionRegistry extends AbstractService {

    private final static Variant NAMESPACE = Variant.internString("nio");

    /**
     * Set by the constructor; null until a registry has been built.
     */
    private static ConnectionRegistry instance; 

    private final NioSslServer executor;

    /**
     * Maps SslConfig id to SessionContext and is filled only by addConnection.
     */
    private final HashMap connections = new HashMap();

    private Jid listenerJid;


    public ConnectionRegistry() {
        // With assertions on, a second construction fails here; with them off, the newer object
        // replaces instance.
        assert instance==null :"Second instance of "+getClass().getSimpleName();
        instance = this;
        executor = new NioSslServer();
    }

    public void addConnection(SslConfig s, SessionManager hotline) {
        // A repeated id replaces the earlier context in the map.
        connections.put(s.getId(), new SessionContext(this, s, hotline));
        hotline.addListener(this);
    }

    public Collection collectAll(final ConnectionMatcher pattern) {
        final ArrayList result = new ArrayList();
        for (final Iterator ii = connections.values().iterator(); ii.hasNext();) {
            final SessionContext context = (SessionContext) ii.next();
            // A resolver that throws ClassCastException is skipped, and the remaining contexts are
            // still visited.
            try {
                context.resolver.broadcast(result, pattern);
            } catch (java.lang.ClassCastException e) {
            }
        }
        return result;
    }

    public void dispatch(final ConnectionMatcher pattern, final Handler handler) {
        new ArrayList();
        for (final Iterator ii = connections.values().iterator(); ii.hasNext();) {
            final SessionContext context = (SessionContext) ii.next();
            try {
                context.resolver.dispatch(pattern, handler);
            } catch (java.lang.ClassCastException e) {
            }
        }
    }

    public void process(final HostEndpoint session) {
        SessionManager c2 = getConnection(session.protocol.getId());
        executor.open(session, c2);
    }

    /**
     * As process, with the resolver wrapped in a WrappingCodec: the first bytes of each
     * connection choose its protocol, XML for the resolver or one of the registered prefixes.
     */
    public void processSniffed(final HostEndpoint session) {
        executor.open(session, new WrappingCodec(getConnection(session.protocol.getId())));
    }

    public ClientConnection processWith(final HostEndpoint session, final Object hsh) {
        SessionManager c2 = getConnection(session.protocol.getId());
        return c2.create(session, executor, hsh);
    }

    private SessionManager getConnection(String id) {
        // An id never passed to addConnection gives null here and a NullPointerException on the
        // next line, so every protocol must be registered before its sessions arrive.
        SessionContext context =  (SessionContext) connections.get(id);
        return context.resolver;
    }
    
    @Override
    public Variant getValue() {
        return NAMESPACE;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        executor.start();
    }
    
    @Override
    public void onStop() {
          // The server stops before the parent's stop logic runs, the reverse of the order in
          // onOpen.
          executor.stop();
          super.onStop();
    }

    public static ConnectionRegistry getInstance() {
        return instance;
    }

    public void start() {
        onOpen();
    }

    public Iterable listAll() {
        // Concatenates getAll from every resolver without removing duplicates.
        final List result = new LinkedList();
        for (final Iterator ii = connections.values().iterator(); ii.hasNext();) {
            final SessionContext context = (SessionContext) ii.next();
            result.addAll(context.resolver.getAll());
        }
        return result;
    }

    public ClientConnection findItem(final String passStamp) {
        // Returns the first match in HashMap iteration order, which is unspecified, so a passStamp
        // known to two contexts may resolve to either one.
        for (final Iterator ii = connections.values().iterator(); ii.hasNext();) {
            final SessionContext context = (SessionContext) ii.next();
            ClientConnection c = context.resolve(passStamp);
            if (c!=null) return c;
        }
        return null;
    }

    public ClientConnection getItem(SslConfig p, String passStamp) {
        // As in getConnection, an unknown id throws NullPointerException instead of returning
        // null.
        SessionManager r = ((SessionContext) connections.get(p.getId())).resolver;
        return r.find(passStamp);
    }

    public Collection getItems(final SslConfig p) {
        SessionManager r  = ((SessionContext) connections.get(p.getId())).resolver;
        return r.getAll();
    }
    public void execute(final Runnable task) {
        executor.enqueue(task);
    }


    public Transport getQueue() {
        return executor.getSelector();
    }
    
    public Jid getListenerJid() {
        return listenerJid;
    }

    public void setListener(Jid listener) {
        this.listenerJid = listener;  
    }


}
