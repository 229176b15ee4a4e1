package server;

/**
 * An event about one entry of a server's conference list (ConferenceListNode): the key is the
 * conference's extension, under which the entry is stored.
 */
public interface ConferenceMemberEvent {
    Object getMemberKey();
}
