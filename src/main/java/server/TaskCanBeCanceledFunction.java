/*
 * Script function taskCanBeCanceled resolves its one argument via getHandler and finds that task
 * in LiveSessionManager. It returns the task's isRunnable flag, or FALSE when no task matches.
 */
package server;

public class TaskCanBeCanceledFunction extends AbstractScriptFunction {
  @Override
  public Variant applyUnary(Variant arg) {
    Variant taskCode = arg.getHandler();
    ProgressTask task = LiveSessionManager.getInstance().findTask(
        taskCode);
    if (task != null) {
      return Variant.fromBoolean(task.isRunnable());
    } else {
      return Variant.FALSE;
    }
  }

  @Override
  public String getName() {
    return "taskCanBeCanceled";
  }

  @Override
  protected int getSupportMask() {
    return 2;
  }
}
