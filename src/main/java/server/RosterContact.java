package server;

/**
 * Roster entry for one contact of the owner. Our outbound side (local) and the contact's side
 * (remote) are kept apart. Any change to either side, the name, the group or the pending flag
 * renews the stamp and notifies the owner.
 */
public class RosterContact {
  public final Jid jid;

  private String name;
  private SubscriptionState localSub = SubscriptionState.none;
  private SubscriptionState remoteSub = SubscriptionState.none;

  private VersionStamp stamp;
  private String group;
  private final BaseHandler owner;
  private boolean pending;

  public RosterContact(BaseHandler owner, Jid jid) {
    this.owner = owner;
    // The jid is normalized once here, so every stored jid is in normalized form.
    this.jid = jid.toNormalized();
    stamp = new VersionStamp();
  }

  public RosterContact(BaseHandler owner, Jid jid, String name, RosterSubscription Subscription,
      VersionStamp stamp, String group) {

    this.owner = owner;
    this.jid = jid.toNormalized();
    this.name = name;
    this.stamp = stamp;
    // Local state combines "to" with an outgoing pending request. Remote state combines "from"
    // with an incoming pending request.
    localSub = SubscriptionState.fromFlags(Subscription.to, Subscription.pendingOut);
    remoteSub = SubscriptionState.fromFlags(Subscription.from, Subscription.pendingIn);
    this.group = group;
  }

  public RosterContact(BaseHandler owner, XmlElement node) {
    this.owner = owner;
    jid = node.getJid("jid").toNormalized();
    name = node.getAttribute("name");
    group = node.getAttribute("group");
    // The "ls", "rs" and "timestamp" attributes must match what writeXml writes, so state and
    // stamp survive a reload.
    localSub = SubscriptionState.fromCode(node.getAttribute("ls"));
    remoteSub = SubscriptionState.fromCode(node.getAttribute("rs"));
    stamp = node.getDate("timestamp");
  }

  private Jid getOwnJid() {
    return owner.getRoot();
  }

  /**
   * Returns true only if either side changed, and then touches once rather than once per side.
   */
  public boolean updateSubscription(RosterSubscription Subscription) {
    SubscriptionState ls = SubscriptionState.fromFlags(Subscription.to, Subscription.pendingOut);
    SubscriptionState rs = SubscriptionState.fromFlags(Subscription.from, Subscription.pendingIn);
    boolean b = ls != localSub || rs != remoteSub;
    if (b) {
      localSub = ls;
      remoteSub = rs;
      touch();
    }
    return b;
  }

  public void writeXml(XmlElement node) {
    node.setJid("jid", jid.toNormalized());
    node.addAttribute("name", name);
    node.addAttribute("group", group);
    node.addAttribute("ls", localSub.getCode());
    node.addAttribute("rs", remoteSub.getCode());
    node.setDate("timestamp", stamp);
  }

  private void touch() {
    stamp = new VersionStamp();
    owner.onContactChanged(this);
  }

  public boolean setName(String name) {
    // Two nulls count as equal, so clearing a name that is already null does not touch.
    if (StringUtils.equals(this.name, name)) return false;
    this.name = name;
    touch();
    return true;
  }

  public boolean setGroup(String group) {
    if (StringUtils.equals(this.group, group)) return false;
    this.group = group;
    touch();
    return true;
  }

  /**
   * Our side is marked subscribed before the request goes out, and then our presence is pushed.
   * Always returns true.
   */
  public boolean sendSubscribe() {
    setLocalSub(SubscriptionState.subscribed);
    ServerContext.getInstance().handleOi(
        new PresenceStanza(PresenceType.subscribe, owner.getRoot(), jid.toNormalized()));
    pushRosterUpdate();
    return true;
  }

  public RosterItem toItem() {
    return new RosterItem(jid, name, getSubscription(), group);
  }

  /**
   * Local only gives To, remote only gives From, both give Both, neither gives None.
   */
  public RosterSubscription getSubscription() {
    if (localSub.isSubscribed()) {
      if (remoteSub.isSubscribed()) return RosterSubscription.Both;
      else return RosterSubscription.To;
    } else {
      if (remoteSub.isSubscribed()) return RosterSubscription.From;
      else return RosterSubscription.None;
    }
  }

  /**
   * Sends the owner's current presence and status message to this contact.
   */
  public void pushRosterUpdate() {
    PresencePacket packet = new PresencePacket();
    packet.fromAddress = getOwnJid();
    packet.toAddress = jid;
    packet.show = getPresenceType();
    packet.message = getOwnerName();
    ServerContext.getInstance().handleOi(packet);
  }

  private String getOwnerName() {
    return owner.getChatSession().getPresenceMessage();
  }

  private Presence getPresenceType() {
    return owner.getChatSession().getPresence();
  }

  public String getName() {
    return name;
  }

  public String getGroup() {
    return group;
  }

  public VersionStamp getStamp() {
    return stamp;
  }

  /**
   * Sends unsubscribed only when local state actually changed, so a repeated call sends nothing.
   */
  public void clearOutgoing() {
    if (setLocalSub(SubscriptionState.none))
      ServerContext.getInstance().handleOi(
          new PresenceStanza(PresenceType.unsubscribed, getOwnJid(), jid.toNormalized()));
  }

  /**
   * setLocalSub and setRemoteSub return whether the value changed, and touch only in that case.
   */
  private boolean setLocalSub(SubscriptionState subscription) {
    if (this.localSub != subscription) {
      this.localSub = subscription;
      touch();
      return true;
    }
    return false;
  }

  private boolean setRemoteSub(SubscriptionState subscription) {
    if (this.remoteSub != subscription) {
      this.remoteSub = subscription;
      touch();
      return true;
    }
    return false;
  }

  /**
   * If we are already subscribed, answer with subscribed at once. Otherwise a subscribe from the
   * contact goes into the owner's chat session.
   */
  public void requestSubscription() {
    if (localSub == SubscriptionState.subscribed) {
      PresenceStanza presenceKind = new PresenceStanza();
      presenceKind.fromAddress = (owner.getRoot());
      presenceKind.toAddress = (jid.toNormalized());
      presenceKind.presenceType = PresenceType.subscribed;
      ServerContext.getInstance().handleOi(presenceKind);
      return;
    }
    EntryRegistry.INSTANCE
        .handleRemoved(
            new PresenceStanza(PresenceType.subscribe, jid.toNormalized(), getOwnJid()));
  }

  private AbstractChannel getSession() {
    return owner.getOwner().getServer(jid.server);
  }

  public void sendUnsubscribe() {
    setRemoteSub(SubscriptionState.none);
    ServerContext.getInstance().handleOi(
        new PresenceStanza(PresenceType.unsubscribe, jid.toNormalized(), getOwnJid()));
  }

  /**
   * Our subscribe, with its presence push, goes first, then the subscribed notice from the
   * contact.
   */
  public void resendSubscribed() {
    sendSubscribe();
    ServerContext.getInstance().handleOi(
        new PresenceStanza(PresenceType.subscribed, jid.toNormalized(), getOwnJid()));
  }

  public void acceptSubscription() {
    setRemoteSub(SubscriptionState.subscribed);
    EntryRegistry.INSTANCE.handleRemoved(
        new PresenceStanza(PresenceType.subscribed, jid.toNormalized(), getOwnJid()));
    pushRosterUpdate();
  }

  public void onSubscribed() {

  }

  public void onUnsubscribed() {
  }

  public void sendUnsubscribed() {
    setLocalSub(SubscriptionState.none);
    ServerContext.getInstance().handleOi(
        new PresenceStanza(PresenceType.unsubscribed, jid.toNormalized(), getOwnJid()));
  }

  public void handleError() {
  }

  public void sendProbe() {
    // A user of this server is answered from the model: its presence, when online, comes back.
    HudClientSession contact = (HudClientSession) ModelService.instance.core.getLocalServer().agentContainer.getItem(jid);
    if (contact != null) {
      if (contact.getPresence() != Presence.offline) {
        new RosterContact(contact.userManager.getRoster(), getOwnJid()).pushRosterUpdate();
      }
      return;
    }
    ServerContext.getInstance().handleOi(
        new PresenceStanza(PresenceType.probe, getOwnJid(), jid.toNormalized()));
  }

  public void revokeSubscription() {
    setRemoteSub(SubscriptionState.none);
    ServerContext.getInstance().handleOi(
        new PresenceStanza(PresenceType.unsubscribed, getOwnJid(), jid.toNormalized()));
  }

  public void removeFromRoster(Jid other) {
    owner.refreshContact(other);
  }

  public void onPresenceUpdate() {
  }

  public void addToRoster(Jid other) {
    owner.onContactOffline(other);
  }

  /**
   * Always the negation of isPending.
   */
  public boolean isNotAsking() {
    if (pending) return false;
    return true;
  }

  public boolean isPending() {
    return pending;
  }

  public void setPending(boolean pending) {
    if (this.pending != pending) {
      this.pending = pending;
      touch();
    }
  }

  /**
   * Forwards a copy that carries only the normalized addresses and the type, then pushes our
   * presence.
   */
  public void handlePresence(PresenceStanza stanza) {

    PresenceStanza copy = new PresenceStanza();
    copy.fromAddress = stanza.fromAddress.toNormalized();
    copy.toAddress = stanza.toAddress.toNormalized();
    copy.presenceType = stanza.presenceType;
    ServerContext.getInstance().handleOi(copy);
    pushRosterUpdate();
  }

  public PresenceType getPresenceKind() {
    return PresenceType.subscribed;
  }

  /**
   * The presence kind is always subscribed, and the flags are always NONE.
   */
  public HudRosterItem toRosterPacket() {
    return new HudRosterItem(jid, HudRosterItem.NONE, getPresenceKind(), getName(), getGroup());
  }

  /**
   * The unsubscribe and the offline presence both go to the escaped form of the contact's jid.
   */
  public void sendOffline() {
    Jid myJid = getOwnJid();
    Jid escaped = escapeJid(jid);
    PresenceStanza presenceKind = new PresenceStanza(PresenceType.unsubscribe, myJid.toNormalized(), escaped.toNormalized());
    ServerContext.getInstance().handleOi(presenceKind);

    PresencePacket packet = new PresencePacket();
    packet.fromAddress = myJid;
    packet.toAddress = escaped;
    packet.show = Presence.offline;
    packet.message = null;
    ServerContext.getInstance().handleOi(packet);
  }

  // Escapes the node part of the given JID.
  private Jid escapeJid(Jid source) {
    String nodeping = source.user;

    StringBuilder storageNode = new StringBuilder();
    final int len = nodeping.length();
    final int lastIndex = len - 1;
    for (int m_lastOffset = 0; m_lastOffset < len; m_lastOffset++) {
      char ch = nodeping.charAt(m_lastOffset);
      // Reserved characters become a backslash and two hex digits, and all other characters are
      // copied. A space is escaped only when it is neither first nor last.
      switch (ch) {
        case ' ':
          boolean b = !(m_lastOffset == 0 || m_lastOffset == lastIndex);
          if (b) {
            storageNode.append("\\20");
            break;
          }
          assert b : "the character sequence \u0010 MUST NOT be the first or last character of an escaped node identifier";
          storageNode.append(' ');
          break;

        case '\\':
          storageNode.append("\\5c");
          break;

        case '\'':
          storageNode.append("\\27");
          break;

        case '"':
          storageNode.append("\\22");
          break;
        case '&':
          storageNode.append("\\26");
          break;

        case ':':
          storageNode.append("\\3a");
          break;

        case '<':
          storageNode.append("\\3c");
          break;

        case '>':
          storageNode.append("\\3e");
          break;

        case '@':
          storageNode.append("\\40");
          break;

        case '/':
          storageNode.append("\\2f");
          break;

        default:
          storageNode.append(ch);
          break;
      }
    }
    // Built from the source's server and the escaped node.
    return Jid.create(source.server, storageNode.toString(), null);
  }
}
