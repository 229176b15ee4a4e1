/*
 * Action named ParkedCalls; writeBody casts the action to ParkedCallsRequest and passes it to
 * addParkedCalls, a protected method subclasses can override.
 */
package server;

/**
 * ParkedCalls action.
 */
public class ParkedCallsAction extends ActionBase {
  @Override
  public String getAction() {
    return "ParkedCalls";
  }

  protected void addParkedCalls(Buffer buffer, ParkedCallsRequest trueGi) {

  }

  @Override
  protected void writeBody(Buffer buffer, Action action) {
    // Throws ClassCastException if the action is not a ParkedCallsRequest.
    addParkedCalls(buffer, (ParkedCallsRequest) action);
  }

}
