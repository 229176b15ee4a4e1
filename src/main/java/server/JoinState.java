/*
 * Exactly two states, JOINED then LEFT in ordinal order.
 */
package server;

public enum JoinState {
  JOINED,
  LEFT;
}
