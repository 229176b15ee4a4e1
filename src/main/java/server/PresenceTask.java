package server;

class PresenceTask implements Task
{
  final AbstractPresenceHandler handler;
  final XmlStreamSession entry;

  PresenceTask (final AbstractPresenceHandler handler, final XmlStreamSession entry)
  {
    this.handler = handler;
    this.entry = entry;
  }

  /**
   * Dispatches on the handler's presence type to the hook of the same name. No type (plain
   * presence) goes to onAvailable; delete, and any type not listed in the switch, to onOther.
   */
  public void perform ()
  {
    final PresenceType flag = this.handler.getAttributeType ();
    if (flag != null) {
      switch (flag) {

        case subscribed:
          this.handler.onSubscribed (this.entry);
          break;
        case error:
          this.handler.onError (this.entry);
          break;
        case probe:
          this.handler.onProbe (this.entry);
          break;
        case subscribe:
          this.handler.onSubscribe (this.entry);
          break;
        case unavailable:
          this.handler.onUnavailable (this.entry);
          break;
        case unsubscribed:
          this.handler.onUnsubscribed (this.entry);
          break;
        case unsubscribe:
          this.handler.onUnsubscribe (this.entry);
          break;
        case delete:
          this.handler.onOther (this.entry);
          break;
        default:
          this.handler.onOther (this.entry);
          break;
      }
    }
    else {
      this.handler.onAvailable (this.entry);
    }
  }

}
