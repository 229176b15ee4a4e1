/*
 * Callback for session events, with a switch that enables or disables the listener.
 */
package server;

public interface EventListener
{
  void onEvent(SessionEvent evt);
  void setEnabled(boolean enabled);
}
