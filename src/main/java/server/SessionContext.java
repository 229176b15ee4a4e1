package server;

class SessionContext {

  SslConfig registry;
  final ConnectionRegistry owner;
  SessionManager resolver;

  public SessionContext(ConnectionRegistry anOwner, SslConfig aRegistry,
      SessionManager aResolver) {
    owner = anOwner;
    registry = aRegistry;
    resolver = aResolver;
  }

  public ClientConnection resolve(String aJid) {
    return resolver.find(aJid);
  }
}
