package server;

import java.util.Map;

public abstract class ChannelVariablesBase extends MessageEventParser {

    public void parse(final ProfileItem profileItem, final Map m, final EventCounter processor) {
        // Runs first, so the attributes below overwrite what the superclass parse set.
        super.parse(profileItem, m, processor);
        String s;
        // Each attribute is applied only when present. Absent keys leave the existing field
        // untouched.
        if((s = getAttribute((Map) m, "channel", true, processor)) != null) {
            profileItem.setName(parseString(s, "channel"));
        }
        if((s = getAttribute((Map) m, "meetme", true, processor)) != null) {
            profileItem.setDescription(parseString(s, "meetme"));
        }
        if((s = getAttribute((Map) m, "uniqueid", true, processor)) != null) {
            profileItem.setProfileName(parseString(s, "uniqueid"));
        }
        if((s = getAttribute((Map) m, "usernum", true, processor)) != null) {
            // usernum is the only attribute parsed as an int; it sets the sequence.
            profileItem.setSequence(parseInt(s, "usernum"));
        }
    }

    @Override
    public void parse(final SessionEvent profileItem, final Map m, final EventCounter processor) {
        // Throws ClassCastException unless the event is a ProfileItem.
        parse((ProfileItem) profileItem, m, processor);
    }

}
