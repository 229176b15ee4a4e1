/*
 * For each session EntryRegistry.findByName returns for "3.0.002123", sends a "requestHUDModel"
 * update whose "request" entry is the single action "service:action(update,updateYes)".
 */
package server;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class RequestHudModelTask implements Task {
  final ModuleList owner;

  RequestHudModelTask(final ModuleList parent) {
    this.owner = parent;
  }

  /**
   * Asks every matching session to request an update of the HUD model.
   */
  @Override
  public void perform() {
    for (HudClientSession session : (Collection<HudClientSession>)
            EntryRegistry.INSTANCE.findByName("3.0.002123")) {
      // A fresh map per session, so no two sessions share one parameter map.
      Map map = new HashMap();
      map.put("request", new String[]{
        "service:action(update,updateYes)"
      });
      session.onUpdate("requestHUDModel", map);
    }
  }
}
