/*
 * Call leg handler that appends extra connection entries to a call's connection list. refresh
 * caches the active channel, its connection builder and that builder's target, and clears the
 * call's user once the channel status passes 2. onItemsChanged then uses the cached values to
 * append a PARKER entry for the target user, plus a PARK entry when a feature extension is set.
 */
package server;

import java.util.Iterator;
import java.util.List;

public class SelectionHandler extends AbstractTargetCallLeg {

    private CallLeg plugin;
    private Target version;
    private ServerExtension feature;
    private AsteriskChannel activeChannel;
    /**
     * Set by the second constructor or by setTargetInfo, or taken later from the call's user in
     * onItemsChanged; stays null if none of these supplies one.
     */
    private ClientUser targetInfo = null;

    public SelectionHandler(CallSession e, ServerExtension feature) {
        super(e, feature);
        this.feature = feature;
    }

    public void setTargetInfo(ClientUser targetInfo2) {
        this.targetInfo = targetInfo2;
    }
    
    public SelectionHandler(CallSession owner, ClientUser info) {
        super(owner, info.getServerExtension());
        targetInfo = info;
    }

    /**
     * The channel, builder and target are replaced only when an active channel exists, so stale
     * values survive otherwise. Clears the call's user context once that channel is past off-hook.
     */
    @Override
    public void refresh() {
        AsteriskChannel linked = parent.getParticipants().getActiveChannel();
        if (linked != null) {
            activeChannel = linked;
            plugin = activeChannel.getConnectionBuilder();
            if (plugin != null) {
                version = plugin.getTarget();
            }
        }
        if (activeChannel == null) {
            return;
        }
        // Clearing the call's user makes each later onItemsChanged return at its first check.
        if (activeChannel.getState().getStatus() > 2) {
            parent.setClientUser(null);
            return;
        }
    }    
    
    public ServerExtension getFeature() {
        return feature;
    }

    /**
     * Compares against the target cached by refresh; the result is false while no target is
     * cached, because equals(null) is false under the equals contract.
     */
    public boolean matchesVersion(Target identity) {
        return identity.equals(version);
    }

    @Override
    public void onItemsChanged(List e) {
        if (parent.getClientUser() == null) {
            return;
        }
        // With exactly one extension or external entry, a mirror entry is added that points back
        // at it. For example, extension A with no link gets link UNKNOWN, and a FINISHED entry for
        // UNKNOWN, linked to A and with the opposite direction, is appended.
        if(hasSingleExtension(e)) {
            CallConnection ssc = findSingleExtension(e);
            Target addr = ssc.link == null ? Target.UNKNOWN : ssc.link;
            // Writes UNKNOWN back into the original entry as well, so after this step its link is
            // not null.
            ssc.link = addr;
            CallConnection s2 = new CallConnection(addr);
            s2.link = ssc.address;
            s2.connectionState = CallState.FINISHED;
            s2.connectionType = CallType.NORMAL;
            s2.recordingState = ToggleState.OFF;
            s2.callDirection = ssc.callDirection.opposite();
            e.add(s2);
        }
        
        if(targetInfo == null) {
            resolveTarget();
        }
        Target me;
        if(targetInfo != null) {
            me = targetInfo.getServerExtension();
        }
        else  {
            me = Target.UNKNOWN;
        }
        CallConnection conn = new CallConnection(me);
        conn.callDirection = ConnectionDirection.ATTACHED;
        conn.intercom = false;
        // The link comes from the builder's store when the builder has a channel; otherwise it is
        // the address of the first TALKING entry in the list, or null if there is none.
        if(plugin != null && plugin.getChannel() != null) {
            conn.link = plugin.getStore();
        }
        else {
            conn.link = findFirstMatch(e);
        }
        conn.muted = false;
        if(targetInfo != null) {
            conn.setName(targetInfo.getFullName());
        }
        conn.order = 0;
        conn.recordingState = ToggleState.OFF;
        conn.connectionState = CallState.TALKING;
        conn.connectionType = CallType.PARKER;
        e.add(conn);
        // The feature entry is added only when a feature extension is set, and it has no link and
        // no name.
        if(feature != null) {
            CallConnection ssc2 = new CallConnection(feature);
            ssc2.callDirection = ConnectionDirection.ATTACHED;
            ssc2.intercom = false;
            ssc2.link = null;
            ssc2.muted = false;
            ssc2.setName(null);
            ssc2.order = 0;
            ssc2.recordingState = ToggleState.OFF;
            ssc2.connectionState = CallState.TALKING;
            ssc2.connectionType = CallType.PARK;
            e.add(ssc2);
        }
    }

    /**
     * Counts entries whose address is an extension or of external type; true only for exactly one,
     * so zero or two such entries skip the mirror step.
     */
    private boolean hasSingleExtension(List connections) {
        int extensionsCount = 0;
        for (Iterator i = connections.iterator(); i.hasNext();) {
            CallConnection  ssc = (CallConnection ) i.next();
            if (ssc.address.isExtension()
                    || ssc.address.getKind() == CallerType.externalType) {
                extensionsCount++;
            }
        }
        return extensionsCount == 1;
    }

    /**
     * Uses the same test as hasSingleExtension and is called only after that test has passed, so
     * the result there is not null.
     */
    private CallConnection findSingleExtension(List connections) {
        for (Iterator i = connections.iterator(); i.hasNext();) {
            CallConnection  ssc = (CallConnection ) i.next();
            if (ssc.address.isExtension()
                    || ssc.address.getKind() == CallerType.externalType) {
                return ssc;
            }
        }
        return null;
    }

    private Target findFirstMatch(final List e) {
        for (final Iterator i = e.iterator(); i.hasNext();) {
            final CallConnection  ssc = (CallConnection ) i.next();
            if (ssc.connectionState == CallState.TALKING) {
                return ssc.address;
            }
        }
        return null;
    }

    private void resolveTarget() {
        targetInfo = parent.getClientUser();
    }
    
    /**
     * Never asks for a channel to be removed.
     */
    @Override
    protected boolean shouldRemove(final AsteriskChannel ch) {
        return false;
    }
    
    public void setFeature(final ServerExtension ext) {
        this.feature = ext;
    }
    
    @Override
    public int getOrder() {
        return 6;
    }
}
