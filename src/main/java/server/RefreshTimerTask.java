package server;

import java.util.TimerTask;

/**
 * Timer task that hands a StopTask for itself to Debug.execute.
 */
class RefreshTimerTask extends TimerTask {
    final TimerService owner;

    RefreshTimerTask(TimerService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Debug.execute(new StopTask(this));
    }
}
