/*
 * Processes one event through the current session's manager. Any throwable is logged and does not
 * escape run.
 */
package server;

public class TaskRunner extends RunnableBase {
   private final SimpleEvent event;

   public TaskRunner(final SimpleEvent event) {
      super();
      this.event = event;
   }

   @Override
   public void run() {
      try {
         ServerSession.current().getManager().process(this.event);
      } catch (Throwable e) {
         Log.logException(e);
      }

   }
}
