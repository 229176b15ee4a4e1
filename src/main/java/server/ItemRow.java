/*
 * A client session that always reports itself as a group and as authenticated, with the fixed
 * Delivery.PASSWORD. It keeps the parent container apart from the host passed to the base session.
 */
package server;

class ItemRow extends HudClientSession {
    final AgentContainer parent;

    ItemRow(AgentContainer parent, AgentContainer host, Jid agentaddr) {
        super(host, agentaddr);
        this.parent = parent;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public String getPassword() {
        return Delivery.PASSWORD;
    }

    @Override
    public boolean isAuthenticated() {
        return true;
    }
}
