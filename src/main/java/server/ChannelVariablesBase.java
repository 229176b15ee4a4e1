/*
 * Fills a ProfileItem from a raw event map after the parent parser has run, copying four optional
 * keys into name, description, profile name and sequence.
 */
package server;

import java.util.Map;

public abstract class ChannelVariablesBase extends MessageEventParser {

    public void populateEventFields(final ProfileItem profileItem, final Map m, final EventCounter processor) {
        // Runs first, so any of these four fields the parent sets are overwritten when the key is
        // present; an absent key leaves the field as it was.
        super.populateEventFields(profileItem, m, processor);
        String s;
        if((s = getAttribute(m, "channel", true, processor)) != null) {
            profileItem.setName(passThrough(s, "channel"));
        }
        if((s = getAttribute(m, "meetme", true, processor)) != null) {
            profileItem.setDescription(passThrough(s, "meetme"));
        }
        if((s = getAttribute(m, "uniqueid", true, processor)) != null) {
            profileItem.setProfileName(passThrough(s, "uniqueid"));
        }
        if((s = getAttribute(m, "usernum", true, processor)) != null) {
            // usernum is converted with toInt; the other three keys pass through as strings.
            profileItem.setSequence(toInt(s, "usernum"));
        }
    }

    @Override
    public void populateEventFields(final SessionEvent profileItem, final Map m, final EventCounter processor) {
        // A SessionEvent that is not a ProfileItem fails this cast with ClassCastException.
        populateEventFields((ProfileItem) profileItem, m, processor);
    }

}
