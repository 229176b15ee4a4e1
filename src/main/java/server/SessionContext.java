package server;

class SessionContext {

  SslConfig registry;
  final ConnectionRegistry owner;
  ChannelRegistry2 resolver;

  public SessionContext(ConnectionRegistry anOwner, SslConfig aRegistry,
      ChannelRegistry2 aResolver) {
    owner = anOwner;
    registry = aRegistry;
    resolver = aResolver;
  }

  public ClientConnection resolve(String aJid) {
    return resolver.find(aJid);
  }
}
