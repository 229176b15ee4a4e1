/*
 * A call leg tied to a ChannelGroup, whose extension it passes to the superclass. On reset it
 * marks the parent call as a normal-priority group call and adds itself as listener to each live
 * leg from the parent's feature builders. It also latches a completed flag once the parent has a
 * held participant. When the item list changes, it points every existing connection at this leg's
 * target and appends one talking, unmuted group connection for it.
 */
package server;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CallTask extends AbstractTargetCallLeg {

	private ChannelGroup owner;

	private boolean completed;

	public CallTask(CallSession session, ChannelGroup owner) {
		super(session, owner.extension);
		this.owner = owner;
	}

	public int getOrder() {
		return 6;
	}

	public void onReset() {
		parent.state = ConferenceType.GROUP;
		parent.priority = MessagePriority.NORMAL;

		for (CallLeg conn : (Collection<CallLeg>) parent.features.getBuilders()) {
			if (conn.isDead()) {
				continue;
			}
			conn.attachListener(this);
		}

		// The flag is combined with |=, so once true it is never cleared by a later reset.
		completed |= parent.hasHeldParticipant();
	}

	public void onItemsChanged(List items) {
		Target target = getStore();

		Iterator it = items.iterator();
		while (it.hasNext()) {
			CallConnection c = (CallConnection) it.next();
			// Existing connections are relinked before the new one is appended, so the appended
			// connection keeps its null link.
			c.link = target;
		}

		CallConnection c = new CallConnection(target);
		c.callDirection = ConnectionDirection.ATTACHED;
		c.intercom = false;
		c.link = null;
		c.muted = false;
		c.recordingState = ToggleState.OFF;
		c.connectionState = CallState.TALKING;
		c.connectionType = CallType.GROUP;
		items.add(c);
	}

	/**
	 * Returning false means no channel is ever removed by this leg.
	 */
	protected boolean shouldRemove(AsteriskChannel channel) {
		return false;
	}

	public ChannelGroup getOwner() {
		return owner;
	}

	public boolean isCompleted() {
		return completed;
	}

}
