package server;

import java.util.LinkedList;
import java.util.List;

public abstract class EventBuffer {

    protected final List items = new LinkedList();
    protected final List recent = new LinkedList();


    public int size(){
        return items.size();
    }

    public void addToRecent(AbstractEvent event) {
        assert event != null;
        recent.add(event);
    }

    /**
     * With assertions on, this rejects null and any event of the registry's eventFilter type (the roster,
     * which goes to addToRecent).
     * Without assertions nothing is checked.
     */
    public void addItem(AbstractEvent event) {
        assert event != null;
        assert !ServerRegistry.eventFilter.hasSameFactory(event);
        items.add(event);
    }


    public void add(AbstractEvent event) {
        addItem(event);
    }

    public Iterable getRecent() {
        return this.recent;
    }

    public Iterable getItems() {
        return this.items;

    }

    /**
     * Always a zero stamp, whatever name is given.
     */
    public VersionStamp newTimestamp(String name) { return new VersionStamp(0L); }

    public abstract boolean isReady();

    public abstract boolean handle(Jid jid);



}
