package server;

import java.util.TimerTask;

/**
 * Timer task that hands a StopTask for itself to AppState.post (the platform thread).
 */
class RefreshTimerTask extends TimerTask {
    final TimerService owner;

    RefreshTimerTask(TimerService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppState.post(new StopTask(this));
    }
}
