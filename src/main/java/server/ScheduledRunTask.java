package server;

import java.util.TimerTask;

/**
 * Timer task that, whenever the timer fires, passes its Task to Session.submit instead of
 * performing it directly.
 */
class ScheduledRunTask extends TimerTask {
    final Session owner;
    final Task task;

    ScheduledRunTask(Session session, Task task) {
        this.owner = session;
        this.task = task;
    }

    @Override
    public void run() {
        this.owner.submit(this.task);
    }
}
