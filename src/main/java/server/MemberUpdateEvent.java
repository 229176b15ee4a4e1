package server;

/**
 * A conference of a peer server was added or changed: the whole stored configuration, so it is kept
 * as the entry's current value (ConferenceListNode.writeConferences reads it back as a
 * ConferenceConfig).
 */
public class MemberUpdateEvent extends ConferenceConfig implements ConferenceMemberEvent {

    @Override
    public Object getMemberKey() {
        return extension;
    }

    @Override
    public NotifyType getTypedSerializer() {
        return MemberUpdateSerializer.INSTANCE;
    }
}
