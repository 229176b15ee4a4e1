package server;

public class PresenceHandler extends PresenceHandler2 {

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
  protected void onProbe(final Channel channel) {
    final Jid sourceAddress = channel.getJid();
    Presence presence = getPresence();
    String status = getStatusText();
    int priority = getPriority();
    channel.publish(new PresencePacket(sourceAddress, presence, status, priority));
  }

  @Override
  protected void onUnavailable(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    RosterEntry roster = hudClientSession.userManager.getRoster().getRosterEntry(getTo());
    roster.handleUnavailable();
  }

  protected void handleOffline(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    RosterEntry roster2 = hudClientSession.userManager.getRoster().getRosterEntry(getTo());
    roster2.setAvailable();
  }

  @Override
  protected void onError(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    RosterEntry roster2 = hudClientSession.userManager.getRoster().getRosterEntry(getTo());
    roster2.handleError();
  }

  @Override
  protected void onSubscribed(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    RosterEntry roster2 = hudClientSession.userManager.getRoster().getRosterEntry(getTo());
    roster2.handleSubscribed();
  }

  @Override
  protected void onUnsubscribe(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    RosterEntry roster2 = hudClientSession.userManager.getRoster().getRosterEntry(getTo());
    roster2.handleUnsubscribe();
  }

  @Override
  protected void onUnsubscribed(final Channel channel) {
    HudClientSession hudClientSession = findSession(channel.getJid());
    RosterEntry entry = hudClientSession.userManager.getRoster().getRosterEntry(getTo());
    entry.handleUnsubscribed();
  }

  @Override
  protected void onSubscribe(final Channel channel) {
    Jid sourceAddress = getFrom();
    HudClientSession session = findSession(sourceAddress);
    if (session == null) return;
    RosterEntry entry2 = session.userManager.getRoster().getRosterEntry(getTo());
    entry2.handleSubscribe();
  }

  @Override
  protected void onAvailable(final Channel channel) {
    Jid from = getFrom();
    HudClientSession hudClientSession = findSession(from);
    RosterEntry entry = hudClientSession.userManager.getRoster().getRosterEntry(getTo());
    entry.setAvailable();
  }

  @Override
  protected void onOther(final Channel channel) {
    HudClientSession session = findSession(channel.getJid());
    session.userManager.getRoster().removeEntry(getTo());
  }
}
