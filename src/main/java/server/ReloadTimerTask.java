package server;

import java.util.TimerTask;

class ReloadTimerTask extends TimerTask {
    final RemoteServerLink owner;

    ReloadTimerTask(RemoteServerLink link) {
        this.owner = link;
    }

    @Override
    public void run() {
        // Only the currently registered retry task connects. A replaced or cleared task exits
        // without touching retryTask.
        if (this.owner.retryTask != this) {
            return;
        }
        try {
            this.owner.connect();
        } catch (Throwable e) {
            Log.logException(e);
        } finally {
            // Cleared after every attempt, whether connect succeeded or threw.
            this.owner.retryTask = null;
        }
    }
}
