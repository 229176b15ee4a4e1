/*
 * Holds one static current listener and forwards startup and shutdown events to it. Creating any
 * subclass makes it current, replacing any earlier one, and dispose clears the slot whatever it
 * holds. With no listener, the notify methods skip the callback and still return true.
 */
package server;

public abstract class ProgressListener {
    protected static ProgressListener current = null;

    public static boolean notifyStart() {
        if (current != null) {
            current.onStart();
        }

        return true;
    }

    public static boolean notifyStop() {
        if (current != null) {
            current.onStop();
        }

        return true;
    }

    public static boolean notifyAdded(StartupPhase runLevel) {
        if (current != null) {
            current.onAdded(runLevel);
        }

        return true;
    }

    public static boolean notifyRemoved(StartupPhase runLevel) {
        if (current != null) {
            current.onRemoved(runLevel);
        }
    
        return true;
    }

    public static boolean notifyReady() {
        if (current != null) {
            current.onReady();
        }

        return true;
    }

    public static boolean notifyStep(OrderedItem step) {
        // Logs before the null check, so a step is logged even with no listener; a null step
        // throws NullPointerException here.
        Log.logFiner("step " + step.getName() + " - " + step.getOrder());
        if (current != null) {
            current.onStep(step);
        }

        return true;
    }

    protected ProgressListener() {
        current = this;
    }

    public void dispose() {
        current = null;
    }

    protected abstract void onStart();
    protected abstract void onStop();
    protected abstract void onAdded(StartupPhase runLevel);
    protected abstract void onRemoved(StartupPhase runLevel);
    protected abstract void onReady();
    protected abstract void onStep(OrderedItem step);
}
