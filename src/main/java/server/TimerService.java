/*
 * Singleton service that drives periodic tasks from a list of entries. onOpen finds the timer node
 * under the services tree, registers six repeating delivery tasks with intervals from 50 ms to one
 * hour, starts a main timer that runs a RefreshTimerTask every 50 ms, and creates a second timer
 * for tasks given to schedule. Each runTasks pass, inside a transaction scope, writes the current
 * clock to the timer time value and ticks every entry against uptime, removing each entry whose
 * tick returns true.
 */
package server;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

public final class TimerService extends AbstractService {

    private static final long TICK_MILLIS = 1000L;
    public static final TimerService INSTANCE = new TimerService();
    private static final Variant KEY = Constants.TIMER_SERVICE;
    /**
     * Holds ConditionalRunner entries; runTasks drops an entry when its tick returns true, and
     * stop resets the timestamps of all entries.
     */
    private final List entries = new LinkedList();
    private PathNode dispatcher;
    private Timer timer;
    private Timer mainTimer;

    private TimerService() {
    }

    protected long now() {
        return AppState.uptime();
    }

    protected Variant clock() {
        return new DateValue(VersionStamp.now());
    }

    @Override
    public Variant getValue() {
        return KEY;
    }

    /**
     * dispatcher is set only in onOpen, so calling this earlier throws a NullPointerException.
     */
    public Variant resolve(Variant e) {
        return dispatcher.convert(e);
    }

    void runTasks() {
        try {
            TransactionScope.begin();
            long now = now();
            remoteRootTree().isSameValue(Constants.TIMER_TIME, clock());
            ListIterator it = entries.listIterator();
            while (it.hasNext()) {
                ConditionalRunner me = (ConditionalRunner) it.next();
                // now is read once per pass, so every entry in one pass sees the same uptime.
                if (me.tick(now)) {
                    it.remove();
                }
            }
        } finally {
            // Runs even when a tick throws, so the scope opened above is closed on every path.
            TransactionScope.end();
        }
    }

    @Override
    public void onOpen() {
        dispatcher = RootElement.INSTANCE.getOrCreateChild(Constants.SERVICES).
                getOrCreateChild(Constants.TIMER_SERVICE);
        scheduleDefaultTasks();
        startMainTimer();
        createTimer();
    }

    private void createTimer() {
        timer = new Timer("timer service timer", true);
    }

    private void startMainTimer() {
        mainTimer = new Timer("timer service timer main", true);
        // TICK_MILLIS/20 is 50 ms, used both as the first delay and as the period.
        mainTimer.schedule(new RefreshTimerTask(this), TICK_MILLIS/20, TICK_MILLIS/20);
    }

    private void scheduleDefaultTasks() {
        // Each default task starts one second after registration, since the delay is TICK_MILLIS,
        // and then repeats at its own interval; the last interval works out to 1000 * 60 * 60 =
        // 3,600,000 ms, one hour.
        scheduleRepeating(new DeliverTask(this, dispatcher, Constants.TICK_50MS), TICK_MILLIS, 50L);
        scheduleRepeating(new DeliverTask(this, dispatcher, Constants.TICK_100MS), TICK_MILLIS, 100L);
        scheduleRepeating(new DeliverTask(this, dispatcher, Constants.TICK_500MS), TICK_MILLIS, 500L);
        scheduleRepeating(new DeliverTask(this, dispatcher, Constants.TICK_1S), TICK_MILLIS, 1000L);
        scheduleRepeating(new DeliverTask(this, dispatcher, Constants.TICK_1MIN), TICK_MILLIS, 60000L);
        scheduleRepeating(new DeliverTask(this, dispatcher, Constants.TICK_1H),
                TICK_MILLIS, TICK_MILLIS * 60 * 60L);
    }

    /**
     * Looks the node up on every call instead of using dispatcher, so it also works before
     * onOpen.
     */
    public void notifyChange(Variant e) {
        RootElement.INSTANCE.getOrCreateChild(Constants.SERVICES).
                getOrCreateChild(Constants.TIMER_SERVICE).isSameValue(e, clock());
    }

    public void flush() {
        notifyChange(Constants.TICK_1S);
    }

    public boolean scheduleOnce(Runnable r, long delayMillis) {
        // The cast to int keeps only the low 32 bits, so a delay above Integer.MAX_VALUE ms does
        // not arrive unchanged.
        return AppState.postDelayed((int) delayMillis, r);
    }

    public void scheduleRepeating(Runnable r, long delayMillis, long intervalMillis) {
        // The start time is read from uptime at this call, so the delay counts from registration.
        entries.add(new PeriodicTask(r, now(), delayMillis, intervalMillis));
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so both timers are rebuilt. Tasks added
     * through schedule() are lost. Repeating entries are kept, but their timestamps are reset.
     * Requires onOpen to have run first.
     */
    public void stop() {
        mainTimer.cancel();
        long currentTimeMillis = now();
        ListIterator it = entries.listIterator();
        while (it.hasNext()) {
            ConditionalRunner me = (ConditionalRunner) it.next();
            me.setTimestamp(currentTimeMillis);
        }
        startMainTimer();
        timer.cancel();
        createTimer();
    }

    /**
     * Runs on the second timer. Tasks placed here are dropped by stop, and a call before onOpen
     * fails because timer is still null.
     */
    public void schedule(TimerTask task, int delay, int period) {
        timer.schedule(task, delay, period);
    }
}
