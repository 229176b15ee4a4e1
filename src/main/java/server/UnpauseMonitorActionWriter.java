package server;

public class UnpauseMonitorActionWriter extends ActionBase {
   public String getAction() {
      return "UnpauseMonitor";
   }

   protected void writeChannel(Buffer buffer, UnpauseMonitorAction action) {
      // The channel field carries the action's monitor name.
      this.writeField(buffer, "channel", action.getMonitorName());
   }

   protected void writeBody(Buffer buffer, Action action) {
      // The cast assumes an UnpauseMonitorAction.
      UnpauseMonitorAction actionItem = (UnpauseMonitorAction)action;
      this.writeChannel(buffer, actionItem);
   }
}
