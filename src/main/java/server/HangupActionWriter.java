package server;

public class HangupActionWriter extends ActionBase {
  @Override
  public String getAction() {
    return "Hangup";
  }

  /**
   * Writes the action's cause under the "channel" field.
   */
  protected void writeChannel(Buffer buffer, HangupAction hangupAction2) {
    writeField(buffer, "channel", hangupAction2.getCause());
  }

  @Override
  protected void writeBody(Buffer buffer, Action action) {
    HangupAction hangupAction2 = (HangupAction)action;

    writeChannel(buffer, hangupAction2);
  }
}
