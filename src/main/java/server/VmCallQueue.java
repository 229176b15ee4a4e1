package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * The voicemail downloads of the VM protocol. A download is registered (add) when a client asks
 * for a voicemail; the client then opens a connection "HUDVM id", which claims it (getJob) and
 * hands it the connection (enqueue). A daemon thread pumps every claimed download until its file
 * is sent or its connection is gone. A download no connection claims in time is dropped by
 * nextDelay, which TaskThread asks on each of its rounds.
 */
public class VmCallQueue implements Runnable {
    /**
     * Downloads at once (registered and running) before new requests are told to retry.
     */
    private static final int MAX_SESSIONS = 16;
    /**
     * Pause of the pump thread between two rounds over the running downloads, in ms.
     */
    private static final long ROUND_MILLIS = 10;
    /**
     * Retry delay per running download given to a client when the queue is full, in ms.
     */
    private static final long RETRY_MILLIS_PER_SESSION = 1000;
    /**
     * Time a registered download waits for its "HUDVM id" connection before it is dropped, in ms.
     */
    private static final long CLAIM_MILLIS = 30000;

    private final Map pending = new HashMap();
    private final LinkedList active = new LinkedList();
    private Thread pump;

    /**
     * True when no more downloads are taken; the requesting user is only named in the log.
     */
    public synchronized boolean isOverloaded(Jid requester) {
        if (pending.size() + active.size() < MAX_SESSIONS) {
            return false;
        }
        Log.logFine("voicemail download of " + requester + " deferred: " + (pending.size() + active.size()) + " running");
        return true;
    }

    /**
     * The delay after which a deferred client may ask again, in ms.
     */
    public synchronized long getWeight() {
        return RETRY_MILLIS_PER_SESSION * (pending.size() + active.size());
    }

    /**
     * Drops the registered downloads no connection claimed in time; answers the time until the
     * next one is due, in ms (0 when none is registered).
     */
    public synchronized long nextDelay() {
        final long now = System.currentTimeMillis();
        long delay = 0;
        for (Iterator i = pending.values().iterator(); i.hasNext(); ) {
            final long left = ((VmFileSession) i.next()).getTimestamp() + CLAIM_MILLIS - now;
            if (left <= 0) {
                i.remove();
            } else if (delay == 0 || left < delay) {
                delay = left;
            }
        }
        return delay;
    }

    public synchronized void add(VmFileSession session) {
        session.setTimestamp(System.currentTimeMillis());
        pending.put(session.id, session);
    }

    /**
     * Claims a registered download; each id can be claimed once.
     */
    public synchronized VmFileSession getJob(String id) {
        return (VmFileSession) pending.remove(id);
    }

    public synchronized void enqueue(VmFileSession session, JobCallback consumer) {
        session.consumer = consumer;
        active.add(session);
        if (pump == null) {
            pump = new Thread(this, "VM");
            pump.setDaemon(true);
            pump.start();
        }
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            final Object[] round;
            synchronized (this) {
                while (active.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        pump = null;
                        return;
                    }
                }
                round = active.toArray();
            }
            final LinkedList done = new LinkedList();
            for (int i = 0; i < round.length; i++) {
                final VmFileSession session = (VmFileSession) round[i];
                // pump returns true once the session is finished (file sent, or no consumer).
                if (session.pump()) {
                    done.add(session);
                }
            }
            synchronized (this) {
                for (Iterator i = done.iterator(); i.hasNext(); ) {
                    active.remove(i.next());
                }
            }
            try {
                Thread.sleep(ROUND_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
