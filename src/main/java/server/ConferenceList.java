/*
 * Keeps the server's view of conference rooms in step with five room fetchers and announces
 * changes to the current ServerSession. initialize creates the fetchers, giving each an id, a
 * config file name, an index and this list as listener, and registers the list with
 * ActivityTracker; dispose undoes both. onStart and onStop record a room's attributes under its
 * idDB and post a ServerEntry. process reports whether new attributes differ from the recorded
 * ones. remove forgets the room and posts a RemovedServerEntry.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConferenceList extends IdentifiedComponent implements
        ConferenceRoomListener {
    /**
     * The fetchers created in initialize; dispose walks this list.
     */
    private final Collection conferences = new ArrayList();
    /**
     * The last attribute map seen for each idDB; it is written only by onStart and read by
     * process.
     */
    private final Map /* <String idDB,Map attributes> */entries = new HashMap();

    public ConferenceList(){
        super("conferences");
    }

    @Override
    public void initialize(){
        super.initialize();
        conferences.add(new ConferenceRoomFetcher("c1",
                "Conference.conf", 1, this));
        conferences.add(new ConferenceRoomFetcher("c2",
                "Conference2.conf", 2, this));
        conferences.add(new ConferenceRoomFetcher("c3",
                "Conference3.conf", 3, this));
        conferences.add(new ConferenceRoomFetcher("c4",
                "Conference4.conf", 4, this));
        conferences.add(new ConferenceRoomFetcher("c5",
                "Conference5.conf", 5, this));
        // Registration is undone in the finally block of dispose.
        ActivityTracker.INSTANCE.track(this);
    }

    /**
     * Null-aware string comparison: two nulls are equal, and a null is never equal to a string.
     */
    private static boolean equals(final String a, final String b){
        if (a == null && b == null) return true;
        if (a == null) return false;
        if (b == null) return false;
        return a.equals(b);
    }

    @Override
    public void dispose(){
        // Any Throwable from a fetcher's dispose ends the loop and is swallowed, so later fetchers
        // are not disposed, but untracking in finally still runs.
        try{
            for (Iterator iter = this.conferences.iterator(); iter.hasNext();){
                ConferenceRoomFetcher conference = (ConferenceRoomFetcher) iter
                        .next();
                conference.dispose();
            }
        } catch (Throwable ignore){
        } finally{
            ActivityTracker.INSTANCE.untrack(this);
        }
    }

    @Override
    public void onStart(final String idDB, final Map attributes){
        // The map is stored as passed, keyed by idDB. process later compares new attributes
        // against it.
        entries.put(idDB, attributes);
        final ServerEntry entry = new ServerEntry(this, idDB);
        // The entry's label comes from phoneNumber and its host from originalNumber; the other
        // fields use keys of the same name.
        entry.label = (String) attributes.get("phoneNumber");
        entry.description = (String) attributes.get("description");
        entry.password = (String) attributes.get("password");
        entry.type = (String) attributes.get("type");
        entry.name = (String) attributes.get("name");
        entry.host = (String) attributes.get("originalNumber");
        ServerSession.current().post(entry);
    }

    @Override
    public boolean contains(String idDB){
        // The lookup goes through String.valueOf, so a null idDB is looked up as the string
        // "null".
        return entries.containsKey(String.valueOf(idDB));
    }

    @Override
    public boolean process(String idDB, Map attributes){
        final String phoneNumber = (String) attributes.get("phoneNumber");
        final String name = (String) attributes.get("name");
        final String type = (String) attributes.get("type");
        final String description = (String) attributes.get("description");
        final String password = (String) attributes.get("password");
        final String host = (String) attributes.get("originalNumber");
        // Only the map recorded by onStart is compared; process itself never updates entries.
        final Map oldAttributes = (Map) entries.get(idDB);
        // The six attributes are compared one by one. For example, a changed password with the
        // other five unchanged makes changed true, while identical values, or nulls on both sides,
        // leave it false.
        if (oldAttributes != null){
            boolean changed = false;
            changed |=
                    !equals(name, (String) oldAttributes.get("name"));
            changed |=
                    !equals(phoneNumber, (String) oldAttributes
                            .get("phoneNumber"));
            changed |=
                    !equals(type, (String) oldAttributes.get("type"));
            changed |=
                    !equals(description, (String) oldAttributes
                            .get("description"));
            changed |=
                    !equals(password, (String) oldAttributes
                            .get("password"));
            changed |=
                    !equals(host, (String) oldAttributes
                            .get("originalNumber"));
            return changed;
        }
        // An idDB with no recorded attributes always counts as changed.
        return true;
    }

    @Override
    public void onStop(String idDB, Map attributes){
        // A stop is handled exactly like a start: the attributes are recorded again and a fresh
        // ServerEntry is posted.
        onStart(idDB, attributes);
    }

    @Override
    public void remove(String idDB){
        entries.remove(String.valueOf(idDB));
        // The removal notice carries the same String.valueOf form of idDB that was removed from
        // entries.
        final RemovedServerEntry deletedEntry = new RemovedServerEntry(this, String.valueOf(idDB));
        ServerSession.current().post(deletedEntry);
    }
}
