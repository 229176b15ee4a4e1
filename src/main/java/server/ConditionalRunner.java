/*
 * Base for an action run on a time tick when a subclass check passes; subclasses supply both
 * checks and may read the protected threshold and timestamp.
 */
package server;

public abstract class ConditionalRunner extends KeylessObject {

    final Runnable action;

    protected long threshold;
    protected long timestamp;

    public ConditionalRunner(final Runnable action, final long timestamp) {
        assert action != null;

        this.action = action;
        this.timestamp = timestamp;
    }

    protected void afterRun() {
    }

    protected void beforeRun() {
    }

    protected abstract boolean check(long time);

    protected abstract boolean finishCheck(long time);

    /**
     * The action runs only when check passes, between beforeRun and afterRun; any Throwable is
     * logged and swallowed, afterRun still runs, and finishCheck decides the result whether or not
     * the action ran.
     */
    public boolean tick(final long time) {
        if (check(time)) {
            try {
                beforeRun();
                action.run();
            } catch(final Throwable e) {
                Log.logException(e);
            } finally {
                afterRun();
            }
        }
        return finishCheck(time);
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

}
