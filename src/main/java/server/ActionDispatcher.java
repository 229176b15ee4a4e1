/*
 * Base for action events that give each new instance an id from a shared counter and carry that id
 * on the wire, as the attribute "id" in HUD contexts and "actionId" otherwise.
 */
package server;

import java.util.concurrent.atomic.AtomicLong;

public abstract class ActionDispatcher extends AbstractEvent {
    /**
     * Seeded with the clock in milliseconds at class load; incrementAndGet keeps ids issued in one
     * process distinct across threads.
     */
    static final AtomicLong ID_COUNTER = new AtomicLong(System.currentTimeMillis());
    protected long actionId;

    public ActionDispatcher() {
        this.actionId = ID_COUNTER.incrementAndGet();
    }

    @Override
    public ActionSerializer getSerializer() {
        return ActionSerializer.INSTANCE;
    }

    @Override
    protected void readAddresses(StanzaBase t) {
        super.readAddresses(t);
        // Must pick the same attribute name as writeContent, or the id is lost on a round trip.
        if(t.getContext().isHud()) {
            this.actionId = t.connection.getLong("id");
        } else {
            this.actionId = t.connection.getLong("actionId");
        }

    }

    @Override
    protected void writeContent(XmlWriter l) {
        if(l.getContext().isHud()) {
            l.writeAttribute("id", this.actionId);
        } else {
            l.writeAttribute("actionId", this.actionId);
        }

    }
}
