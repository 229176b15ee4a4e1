/*
 * For each session that EntryRegistry.findByName returns for "3.0.002123", sends a parameterless
 * "forceUpdate" update. It then sends a "requestHUDModel" update whose "request" entry is a
 * one-element array holding "app:action(exit)".
 */
package server;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class ForceUpdateTask implements Task {
  final ModuleList owner;

  ForceUpdateTask(final ModuleList parent) {
    this.owner = parent;
  }

  /**
   * Ask everyone to log out
   */
  @Override
  public void perform() {
    for (HudClientSession session : (Collection<HudClientSession>)
            EntryRegistry.INSTANCE.findByName("3.0.002123")) {
      Map map1 = new HashMap();
      map1.put("request", new String[]{
        "app:action(exit)"
      });
      session.onUpdate("forceUpdate", null);
      session.onUpdate("requestHUDModel", map1);
    }
  }
}
