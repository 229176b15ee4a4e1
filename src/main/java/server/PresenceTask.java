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
   * Dispatches on the handler's presence type. The handlers' hook bodies do not sit under the hook
   * names (ServerPresenceHandler's log texts tell each body's type), so each type goes to the hook that
   * holds its body: no type (plain presence) to onProbe, delete and unlisted types to onOther.
   */
  public void perform ()
  {
    final PresenceType flag = this.handler.getAttributeType ();
    if (flag != null) {
      switch (flag) {

        case subscribed:
          this.handler.onError (this.entry);
          break;
        case error:
          this.handler.onUnsubscribed (this.entry);
          break;
        case probe:
          this.handler.onUnsubscribe (this.entry);
          break;
        case subscribe:
          this.handler.onSubscribed (this.entry);
          break;
        case unavailable:
          this.handler.onSubscribe (this.entry);
          break;
        case unsubscribed:
          this.handler.onUnavailable (this.entry);
          break;
        case unsubscribe:
          this.handler.onAvailable (this.entry);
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
      this.handler.onProbe (this.entry);
    }
  }

}
