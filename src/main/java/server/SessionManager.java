package server;

import java.util.Collection;

/**
 * Registry of client connections: creation, lookup by name, listeners, and broadcast or dispatch
 * by matcher.
 */
public interface SessionManager extends Resolver {
   void addListener(ConnectionRegistry listener);

   ClientConnection create(HostEndpoint endpoint, NioSslServer server, Object attachment);

   Collection getAll();

   void add(ClientConnection connection);

   void remove(ClientConnection connection);

   ClientConnection find(String name);

   void broadcast(Collection connections, ConnectionMatcher matcher);

   void dispatch(ConnectionMatcher matcher, Handler handler);
}
