/*
 * Request stanza that carries a list of agent JIDs. readFrom fills the list from the "agents" list
 * of the incoming element, and writeQid writes it after the base request fields. Both serializer
 * accessors return the shared QidRequestType instance.
 */
package server;

import java.util.List;

/**
 * Stanza carrying the list of agents.
 *
 */
public class AgentsListIq extends QidRequest {
    public List agents;

    public AgentsListIq() {
    }

    public AgentsListIq(List agents) {
        this.agents = agents;
    }

    public QidRequestType getTypedSerializer() {
        return QidRequestType.INSTANCE;
    }

    protected void readFrom(StanzaBase exteh) {
        final XmlElement xml = exteh.connection;
        agents = exteh.connection.getJidList("agents");
        // A missing list becomes Jid.EMPTY_LIST, so agents is not null after a read.
        if (agents == null) {
            agents = Jid.EMPTY_LIST;
        }
    }

    protected void writeQid(XmlWriter xml) {
        super.writeQid(xml);
        xml.writeList("agents", agents);
    }

    protected boolean isCompact() {
        return true;
    }

    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }
}
