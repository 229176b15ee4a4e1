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
        // Cleared before the attempt, whether connect succeeds or throws: a connect refused at once
        // ends its session (RemoteServerLink.attach) before connect returns, and schedules the next.
        this.owner.retryTask = null;
        try {
            this.owner.connect();
        } catch (Throwable e) {
            Log.logException(e);
        }
    }
}
