package server;

import java.util.Collection;
import java.util.Map;

/**
 * A task that is used to notify listeners upon the event defined by
 * the object.
 *
 */
class ListenerNotifyTask implements Task {
  final String eventName;
  final Map eventParams;
  final ModuleList owner;

  /**
   * The owner is kept only to reach the server's session map when the task runs.
   */
  ListenerNotifyTask(final ModuleList parent, final String event,
      final Map params) {
    this.owner = parent;
    this.eventName = event;
    this.eventParams = params;
  }

  /**
   * Walks through the session list, notifying each session that the
   * event has occurred.
   */
  @Override
  public void perform()  {
    // Every session in the server's map receives the same event name and the same parameter map
    // instance.
    for (HudClientSession session : (Collection<HudClientSession>) owner
        .getService().getLocalServer().agentContainer.getItems()) {
      session.onUpdate(eventName, eventParams);
    }
  }
}
