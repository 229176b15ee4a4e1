/*
 * Wraps an Asterisk channel for the admin data feed. The channel constructor stores the channel's
 * key and builds a root "channel" element filled with the channel's attributes. getStatus reports
 * the channel's status text.
 */
package server;

public class HudSubscription extends ConnectionBase {
    protected ChannelKey id;
    private AsteriskChannel session;

    public HudSubscription() {
    }

    public HudSubscription(AsteriskChannel call) {
        id = call.getChannelKey();
        initSession(call);
    }

    protected void initSession(AsteriskChannel call) {
        session = call;
        root = new XmlElement(new NamePair("hud:admin:data", "channel"));
        call.writeAttributes(root);
    }

    @Override
    protected void onSessionReady(ServerSession s) {
    }

    public String getId() {
        return id.toString();
    }

    public String getStatus() {
        // Without a session, as after the no-argument constructor, this returns the literal text
        // "null".
        return session == null ? "null" : session.groupVariables.getStatusText();
    }
}
