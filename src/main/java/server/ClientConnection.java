/*
 * Defines one client connection: its security and authentication state, host and SSL session, task
 * scheduling, and start, stop and disconnect. It also covers sending packets, optionally with a
 * listener, and asking which events are supported.
 */
package server;

public interface ClientConnection {
    boolean isSecured();

    void setSecured();
    
    boolean isAuthenticated();
    
    String getHost();
    
    SslConfig getSession();
    
    void schedule(Runnable script);
    
    public void start();
    
    void stop();
    
    void disconnect();
    
    void flush();
    
    void send(PacketHandler element);
    
    void sendWith(PacketHandler element, ItemHandler listener);
    
    boolean supports(AbstractEvent xmlElement);
    
    HostEndpoint getCapabilities();

   public void attach(XmlElement stanza);
}
