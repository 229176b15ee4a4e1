/*
 * Callback contract for presence sources, resets, item changes and removals, plus a readiness
 * check.
 */
package server;

import java.util.List;

public interface PresenceSink {
    void onPresence(AsteriskChannel source);

    void onReset();

    void onEvent(IndentedWriter writer);

    Target getStore();

    CallSession getSession();

    void onItemsChanged(final List items);

    boolean removeItems(List keys);

    boolean isReady();
}
