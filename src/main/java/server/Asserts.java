package server;

/**
 * Checks of the expression engine, written to be called inside assert statements: each returns
 * true when the state is as expected.
 */
public final class Asserts {

    /**
     * Depth of the TransactionScope snapshot stack (ContextSnapshot[256]).
     */
    private static final int MAX_DEPTH = 256;

    /**
     * Number of compound expressions being evaluated on the current thread.
     */
    private static final ThreadLocal evaluations = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return new int[1];
        }
    };

    private Asserts() {
    }

    /**
     * The property tree and its scope are used by the model thread, and by the main thread while
     * the server starts.
     */
    public static boolean isValidThread() {
        return ThreadChecks.isModelThread() || ThreadChecks.isMainThread();
    }

    public static boolean isValidDepth(int depth) {
        return depth >= 0 && depth < MAX_DEPTH;
    }

    public static boolean beforeEvaluation() {
        ((int[]) evaluations.get())[0]++;
        return true;
    }

    public static boolean duringEvaluation() {
        return ((int[]) evaluations.get())[0] > 0;
    }

    public static boolean afterEvaluation() {
        return --((int[]) evaluations.get())[0] >= 0;
    }
}
