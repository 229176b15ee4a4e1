/*
 * Holds a 512 KiB byte array in reserve and frees it when an error counts as serious. An
 * OutOfMemoryError always counts; any other error counts only if the listener's handleError
 * returns true. After freeing, it requests garbage collection ten times and then passes the error
 * to the listener's onError.
 */
package server;

public class MemoryReserve {

    public static final MemoryReserve INSTANCE = new MemoryReserve();

    private byte[] buffer = new byte[512 * 1024];

    private ErrorHandler listener;

    
    private MemoryReserve() {
    }

    public void setListener(ErrorHandler listener) {
        this.listener = listener;
    }

    public void handleOutOfMemory(Throwable t) {
        if (t == null) {
            return;
        }
        if(isOutOfMemory(t)) {
            releaseMemory(t);
        }
        else if (listener != null) {
            if (listener.handleError(t)) {
                releaseMemory(t);
            }
        }
    }

    private void releaseMemory(Throwable t) {
        buffer = null;
        // ~ small hope
        for (int i = 0; i < 10; i++) {
            System.gc();
        }
        if (listener != null) {
            listener.onError(t);
        }
    }

    private boolean isOutOfMemory(Throwable t) {
        return t instanceof OutOfMemoryError;
    }
}
