/*
 * Runnable that, when executed, records the stored timestamp as UpdateManager's last check time.
 */
package server;

class TimestampTask implements Runnable {
    final long timestamp;
    final UpdateChecker owner;

    TimestampTask(UpdateChecker r, long l) {
        owner = r;
        timestamp = l;
    }

    @Override
    public void run() {
        UpdateManager.getInstance().setLastCheckTime(timestamp);
    }
}
