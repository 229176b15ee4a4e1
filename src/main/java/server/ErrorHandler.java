/*
 * Callback contract for reporting completion and for handling or reporting errors.
 */
package server;

public interface ErrorHandler {
    public abstract void onComplete();

    public abstract boolean handleError(Throwable error);

    public abstract void onError(Throwable error);
}
