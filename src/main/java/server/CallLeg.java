/*
 * Contract for one leg of a call: it matches targets, reports connection state, reacts to channel
 * join, leave, ring and hangup, and fills and distributes call entries.
 */
package server;

import java.util.List;
import java.util.Set;

public interface CallLeg extends PresenceSink {
  Target findMatch(Set targets);

  boolean isActive();

  ConferenceType getStatus();

  Target getTarget();

  AsteriskChannel getChannel();

  boolean isConnected();

  boolean isDead();

  boolean isHeld();

  void attachListener(PresenceSink ch);

  void attachEvent(CallBuilders pe);

  void handleJoin(AsteriskChannel c);

  void handleLeave(AsteriskChannel c);

  void handleRing(AsteriskChannel c);

  int getPriority();

  void applyUpdate(XmlElement e);

  void handleHangup(AsteriskChannel destC);

  RoutingEntry getRoute();

  void fillEntry(AsteriskChannel sup, CallConnection entry);

  boolean distribute(List unassigned);
}
