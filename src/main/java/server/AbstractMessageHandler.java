/*
 * Adapts ActionResponseHandler to overridable hooks: accept routes events to handleEvent, handle
 * routes to handleFilter and flush routes to close. These entry points are final here, and the
 * default hooks accept everything.
 */
package server;

public abstract class AbstractMessageHandler implements ActionResponseHandler {
  protected void onEvent(ProcessingError event) {
  }

  public abstract void handle(EventSink eventSink, ServerSession session);

  protected boolean handleEvent(ProcessingError event) {
    return true;
  }

  protected boolean handleFilter(AttributeHolder filter) {
    return true;
  }

  public abstract void close();

  @Override
  public void onError(EventSink session) {
  }

  @Override
  public final boolean accept(ProcessingError event) {
    // ExtendedSettings events skip handleEvent; they are queued on the current server session,
    // wrapped with this handler, and count as accepted.
    if ((event instanceof ExtendedSettings)) {
      ServerSession.current().sendNow(new MessageCallback(this, event));
      return true;
    }

    return handleEvent(event);
  }

  @Override
  public final boolean handle(AttributeHolder filter) {
    return handleFilter(filter);
  }

  @Override
  public final void flush() {
    close();
  }
}
