/*
 * Call leg that represents a contact in a call session and adds its own entry to the session's
 * participant list. On reset it puts the session in the queue state and connects to each live leg,
 * remembering the last leg it connected to as its owner. When the list changes, it adds an entry
 * for itself, an entry for the linked contact, and possibly one for the ring group the call came
 * through. Its address comes first from attach, then from the stored target, then from the best
 * participant address.
 */
package server;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ContactNode extends AbstractTargetCallLeg {
  private MediaSession source;
  private CallLeg owner;
  public String name;

  /**
   * Used only when there is no source: onItemsChanged then adds a second entry for this contact,
   * linked back to the node's own address.
   */
  public ContactEntry linkedEntry;

  /** The address attach() took from a new source; the constructor's target while null. */
  private Target address;


  public ContactNode(CallSession session, MediaSession source) {
    super(session, source.getEntry().getTarget());
    this.source = source;
  }

  public ContactNode(CallSession session, Target target) {
    super(session, target);
  }


  /**
   * Skips a sink whose target already maps to a live builder in the call's features. Otherwise the
   * node listens to the sink and keeps it as owner, whose store becomes the link of the node's own
   * entry.
   */
  protected void connect(CallLeg sink) {
    Target myT = sink.getTarget();
    if (myT != null) {
      CallLeg p = parent.features.getBuilder(myT);
      if (p != null && !p.isDead()) {
        return;
      }
    }
    sink.attachListener(this);
    owner = sink;
  }

  /**
   * Sets the session to the queue state and normal priority, then offers the node to the live
   * legs.
   */
  @Override
  public void onReset() {
    parent.state = ConferenceType.QUEUE;
    parent.priority = MessagePriority.NORMAL;
    register(this);
  }

  /**
   * Fallback order: the address set by attach, then the stored target, then the participants' best
   * address; the last can still be null.
   */
  public Target getAddress() {
    Target ownMatch = address != null ? address : super.getStore();
    if (ownMatch == null) {
      ownMatch = parent.getParticipants().findBestAddress();

    }
    return ownMatch;
  }

  private String getName() {
    if (source == null) {
      return name;
    }

    ContactEntry entry = source.getEntry();
    return entry == null ? name : entry.getName();
  }

  /**
   * Does nothing if the list already has an entry for this address, or, for addresses that are not
   * the queue type, if two entries already link to each other. Otherwise it builds the node's own
   * entry, merging fields from every existing entry, and resets it to an attached, unmuted,
   * talking, normal call that is not being recorded.
   */
  @Override
  public void onItemsChanged(List list) {
    CallConnection found = findEntry(list, getAddress());
    if (found != null) {
      return;
    }
    if (getAddress().getKind() != CallerType.queueType) {
      if (hasDuplicate(list)) {
        return;
      }
    }
    CallConnection own = new CallConnection(getAddress());

    for (CallConnection e : (List<CallConnection>) list) {
      own.mergeUaeFields(e);
    }

    // The entry is added before its fields are set; since the list holds the same object, the
    // later settings still appear in the list.
    list.add(own);
    own.callDirection = ConnectionDirection.ATTACHED;
    own.intercom = false;

    if (owner != null) {
      own.link = owner.getStore();
    }
    own.muted = false;
    own.setName(getName());

    own.order = 0;
    own.recordingState = ToggleState.OFF;
    own.connectionState = CallState.TALKING;
    own.connectionType = CallType.NORMAL;

    if (source == null) {
      if (linkedEntry != null) {
        list.add(createOwnEntry(own.address));
      }
    }


    // The group entry is looked up after the node's own entry has been added.
    addFromGroup(parent, list);

  }

  /**
   * Adds an entry for the ring group the session's channels were reached through, if any.
   */
  private void addFromGroup(CallSession session, List list) {
    AsteriskChannel source = null;
    ServerExtension acd = null;
    String grpName = null;
    // Only live local channels count. The first of them supplies the primary channel; the group
    // number is read from each channel until one has a non-empty number, and that channel's local
    // endpoint becomes the group target.
    for (AsteriskChannel x : (Iterable<AsteriskChannel>) session.getParticipants()) {
      if (x.isDead()) {
        continue;
      }
      if (!x.getChannelInfo().isLocal()) {
        continue;
      }

      if (source == null) {
        source = x.getPrimaryChannel();
      }
      if (acd == null) {
        grpName = x.getGroupNumber();
        if (!StringUtils.isEmpty(grpName)) {
          acd = x.getChannelInfo().getLocalEndpoint();
        }
      }
    }

    if (source == null || acd == null || grpName == null) {
      return;
    }

    DeviceId fId = source.getChannelInfo().getAccount();
    if (fId == null) {
      return;
    }

    // No group entry when the group number is empty or equals the source channel's own account
    // number.
    if (StringUtils.equals(grpName, fId.rawValue) || StringUtils.isEmpty(grpName)) {
      return;
    }

    Context server = parent.getOwner();
    // The entry is added only if the serializer resolves the group number to a device.
    Object targetId = server.getSerializer().getDevice(
        DeviceId.createDeviceId(server.getSession(), grpName, false));
    if (targetId == null) {
      return;
    }
    list.add(createEntry(acd, source));
  }

  private CallConnection createEntry(Target target, AsteriskChannel channel) {
    CallConnection found = new CallConnection(target);
    channel.getConnectionBuilder().fillEntry(channel, found);
    return found;
  }

  private CallConnection createOwnEntry(Target own) {
    CallConnection lh = new CallConnection(linkedEntry.getTarget());
    lh.callDirection = ConnectionDirection.ATTACHED;
    lh.link = own;
    lh.muted = false;
    lh.setName(linkedEntry.getName());

    lh.order = 0;
    lh.recordingState = ToggleState.OFF;
    lh.connectionState = CallState.TALKING;
    lh.connectionType = CallType.NORMAL;
    return lh;
  }

  /**
   * Tests whether two entries of the list link to each other.
   */
  private boolean hasDuplicate(List list) {
    // With fewer than two entries no pair can exist; for example, entries A and B with A.link = B
    // and B.link = A give true.
    if (list.size() < 2) {
      return false;
    }
    Iterator entries = list.iterator();
    while (entries.hasNext()) {
      CallConnection entry = (CallConnection) entries.next();
      if (entry.link != null) {
        CallConnection pair = findEntry(list, entry.link);
        if (pair != null && entry.address.equals(pair.link)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Sets entry b to outbound when connected and inbound otherwise, and its linked entry to the
   * opposite direction; it stops quietly if either entry is missing.
   */
  private void markPair(List list, Target b, boolean connected) {
    CallConnection entry = findEntry(list, b);
    if (entry == null) {
      return;
    }
    if (connected) {
      entry.callDirection = ConnectionDirection.OUTBOUND;
    } else {
      entry.callDirection = ConnectionDirection.INBOUND;
    }
    CallConnection pair = findEntry(list, entry.link);
    if (pair == null) {
      return;
    }
    if (connected) {
      pair.callDirection = ConnectionDirection.INBOUND;
    } else {
      pair.callDirection = ConnectionDirection.OUTBOUND;
    }
  }

  /**
   * Finds the entry with the given address.
   *
   * @return the entry, or null if there is none
   */
  private CallConnection findEntry(List list, Target b) {
    // A null address matches nothing; otherwise the first entry whose address equals b is
    // returned.
    if (b == null) {
      return null;
    }
    Iterator entries = list.iterator();
    while (entries.hasNext()) {
      CallConnection entry = (CallConnection) entries.next();
      if (entry.address.equals(b)) {
        return entry;
      }
    }
    return null;
  }

  @Override
  protected boolean shouldRemove(AsteriskChannel c) {
    if (source != null) {
      AsteriskChannel mySource = source.getChannel();
      if (c == mySource) {
        detach(c);
        return true;
      }
      if (mySource != null && c.getChannelInfo().getAccount() != null
          && mySource.getChannelInfo().getAccount() != null
          && StringUtils.equals(c.getChannelInfo().getAccount().rawValue, mySource.getChannelInfo().getAccount().rawValue)) {
        detach(c);
        return true;
      }
    }
    return false;
  }

  /**
   * Replaces the source, and getAddress then prefers the new source's target over the
   * constructor's target.
   */
  public void attach(MediaSession as) {
    this.source = as;
    setAddress(as.getEntry().getTarget());
  }

  public MediaSession getSource() {
    return source;
  }

  private void setAddress(Target value) {
    address = value;
  }

  /**
   * The leg's target is its address, with the same fallbacks.
   */
  @Override
  public Target getStore() {
    return getAddress();
  }

  /**
   * Offers the node to every live leg of the call; connect decides whether it listens to it.
   */
  private void register(ContactNode node) {
    // connect itself skips legs whose target already has a live builder.
    for (CallLeg leg : (Collection<CallLeg>) parent.features.getLegs()) {
      if (!leg.isDead()) {
        node.connect(leg);
      }
    }
  }


  @Override
  public int getOrder() {
    return 2;
  }

}
