/*
 * Call leg that, on reset, marks the parent call as a conference with normal priority and
 * registers itself as a listener on every live leg. When the leg list changes, it points each
 * existing connection at this leg's target. It then appends one new attached, talking, unmuted
 * connection named from the roster selection, which is looked up by extension and cached.
 */
package server;

import java.util.Collection;
import java.util.List;

public class RosterInitializer extends AbstractTargetCallLeg {

    public RosterInitializer(CallSession s, Target u) {
        super(s, u);
    }

    @Override
    public int getOrder() {
        return 5;
    }

    @Override
    public void onReset() {
        parent.state = ConferenceType.CONFERENCE;
        parent.priority = MessagePriority.NORMAL;

        // Dead legs are skipped, so only live legs get this listener attached.
        for (CallLeg leg: (Collection<CallLeg>) parent.features.getLegs()) {
            if (!leg.isDead())
                leg.attachListener(this);
        }
    }


    private Selection cachedRoster;
    
    private String getName() {
        Selection v1 = loadRoster();
        return (v1 == null)
                ? null
                : v1.getName();
    }

    private Selection loadRoster() {
        // Only a non-null lookup stays cached; a null result is looked up again on the next call.
        if (cachedRoster == null) {
            Target store = getStore();

            ConferenceModel adf= parent.getOwner().getCodec();
            // The cast requires getStore to return an OriginalNumberExtension here.
            cachedRoster = adf.findByExtension((OriginalNumberExtension) store);
        }
        return cachedRoster;
    }


    @Override
    public void onItemsChanged(List list) {
        Target u= getStore();
        for (CallConnection existing: (List<CallConnection>) list){
            existing.link= u;
        }

        CallConnection connection = new CallConnection(u);
        connection.callDirection = ConnectionDirection.ATTACHED;
        connection.intercom = false;
        // The new connection keeps a null link, while every connection that was already in the
        // list now links to this leg's target.
        connection.link = null;
        connection.muted = false;
        // The name may be null when no roster selection matches the extension.
        connection.setName(getName());

        connection.recordingState= ToggleState.OFF;
        connection.connectionState= CallState.TALKING;

        connection.connectionType= CallType.NORMAL;

        list.add(connection);

    }

    @Override
    protected boolean shouldRemove(final AsteriskChannel channel) {
        return false;
    }

}
