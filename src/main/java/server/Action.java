/*
 * Serializable task that exposes its action name and server id.
 */
package server;

import java.io.Serializable;

public interface Action extends Serializable {
  /**
   * Identifies this task.
   */
  String getAction();

  ServerId getActionId();
}
