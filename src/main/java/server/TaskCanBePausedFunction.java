/*
 * Script function "taskCanBePaused": it looks up the live task for the argument's handler and
 * returns whether that task is ready, or false when no task matches.
 */
package server;

public class TaskCanBePausedFunction extends AbstractScriptFunction {
    @Override
    public Variant applyUnary(Variant arg) {
        Variant handler = arg.getHandler();
        ProgressTask task = LiveSessionManager.getInstance().findTask(handler);
        if (task != null) {
            return Variant.fromBoolean(task.isReady());
        } else {
            return Variant.FALSE;
        }
    }
    @Override
    public String getName() {
        return "taskCanBePaused";
    }
    @Override
    protected int getSupportMask() {
        return 2;
    }
}
