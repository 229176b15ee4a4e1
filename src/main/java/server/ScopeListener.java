package server;

/**
 * Registered with TransactionScope.addListener; notified by TransactionScope.notifyListeners.
 */
public interface ScopeListener {
    void onNotify();
}
