/*
 * Bare EventObject subtype that only records its source.
 */
package server;

import java.util.EventObject;

public class SimpleEvent extends EventObject {
  public SimpleEvent(Object source) {
    super(source);
  }
}
