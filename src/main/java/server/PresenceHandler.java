package server;

public class PresenceHandler extends AbstractPresenceHandler {

  private static final NamePair showTag = new NamePair("jabber:client", "show");
  private static final NamePair statusTag = new NamePair("jabber:client", "status");
  private static final NamePair priorityTag = new NamePair("jabber:client", "priority");

  public PresenceHandler(XmlElement aInitialElement) {
    super(aInitialElement);
  }
  
  @Override
  protected NamePair getClientAddress() {
    return priorityTag;
  }
  
  @Override
  protected NamePair getAddress() {
    return showTag;
  }
  
  @Override
  protected NamePair getStatusAddress() {
    return statusTag;
  }

  @Override
  protected void onAvailable(final Channel channel) {
    final Jid sourceAddress = channel.getJid();
    Presence presence = getPresence();
    String status = getStatusText();
    int priority = getPriority();
    channel.onEvent(new PresencePacket(sourceAddress, presence, status, priority));
    HudClientSession session = findSession(sourceAddress);
    if (getTo() == null && session != null) {
      // the presences of the user's contacts come back to the client
      session.userManager.getRoster().probeAll();
    }
  }

  @Override
  protected void onUnsubscribed(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    if (hudClientSession == null) return;
    RosterContact roster = hudClientSession.userManager.getRoster().getItem(getTo());
    roster.revokeSubscription();
  }

  protected void handleOffline(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    RosterContact roster2 = hudClientSession.userManager.getRoster().getItem(getTo());
    roster2.pushRosterUpdate();
  }

  @Override
  protected void onSubscribed(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    if (hudClientSession == null) return;
    RosterContact roster2 = hudClientSession.userManager.getRoster().getItem(getTo());
    // subscribed: to the contact, with the user's presence after it
    roster2.handlePresence(new PresenceStanza(PresenceType.subscribed, channel.getJid(), getTo()));
  }

  @Override
  protected void onSubscribe(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    if (hudClientSession == null) return;
    RosterContact roster2 = hudClientSession.userManager.getRoster().getItem(getTo());
    roster2.sendSubscribe();
  }

  @Override
  protected void onProbe(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    if (hudClientSession == null) return;
    RosterContact roster2 = hudClientSession.userManager.getRoster().getItem(getTo());
    roster2.sendProbe();
  }

  @Override
  protected void onError(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    if (hudClientSession == null) return;
    RosterContact entry = hudClientSession.userManager.getRoster().getItem(getTo());
    entry.handleError();
  }

  @Override
  protected void onUnavailable(final Channel channel) {
    Jid sourceAddress = channel.getJid();
    HudClientSession session = findSession(sourceAddress);
    if (session == null) return;
    if (getTo() == null) {
      // unavailable to all: the user's presence goes offline
      channel.onEvent(new PresencePacket(sourceAddress, Presence.offline, getStatusText(), getPriority()));
      return;
    }
    RosterContact entry2 = session.userManager.getRoster().getItem(getTo());
    entry2.pushRosterUpdate();
  }

  @Override
  protected void onUnsubscribe(final Channel channel) {
    Jid from = channel.getJid();
    HudClientSession hudClientSession = findSession(from);
    if (hudClientSession == null) return;
    RosterContact entry = hudClientSession.userManager.getRoster().getItem(getTo());
    entry.clearOutgoing();
  }

  @Override
  protected void onOther(final Channel channel) {
    HudClientSession session = findSession(channel.getJid());
    if (session == null) return;
    session.userManager.getRoster().removeContact(getTo());
  }
}
