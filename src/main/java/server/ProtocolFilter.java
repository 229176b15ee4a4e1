package server;

/** A "translator" for some types within packets. */
public interface ProtocolFilter {

    /**
     * Implementations rewrite stanzas, jids and server names; DEFAULT leaves them unchanged.
     */
    public void accept( StanzaBase stanza );

    public Jid transformJid( Jid jid );

    public ServerName transformSession( ServerName sn );

    public static final ProtocolFilter DEFAULT = new IdentityTransformer();

}
