package server;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Dispatches events to priority-ordered lists of handlers.
 */
class QueuedEventDispatcher extends KeylessObject {
	final Queue eventQueue;
	private final Comparator handlerOrder;
	/**
	 * Only eventQueue is a concurrent collection.
	 */
	private final Map handlersByType;

	QueuedEventDispatcher() {
		eventQueue = new ConcurrentLinkedQueue();
		this.handlerOrder = new LevelComparator(this);
		this.handlersByType = new HashMap();
	}

	/**
	 * Queues an event for dispatch.
	 */
	public synchronized void post(final TimestampedEvent e) {
		assert e != null;
		eventQueue.add(e);
	}

	public void subscribe(final Rule l, final EventType... t) {
		assert l != null;
		assert t.length > 0;
		for (final EventType type : t) {
			addHandler(type, l);
		}
	}

	void addHandler(final EventType t, final Rule l) {
		assert t != null;
		assert l != null;
		List l2 = (List) handlersByType.get(t);
		if (l2 == null) {
			l2 = new LinkedList();
			handlersByType.put(t, l2);
		}
		l2.add(l);
		// Re-sorted after every insert. A handler added twice to one type is called twice.
		Collections.sort(l2, handlerOrder);
	}

	void dispatch(final TimestampedEvent e) {
		assert e != null;
		// Handlers are looked up by the event's createResult().
		final List handlers = (List) handlersByType.get(e.createResult());
		if (handlers == null) {
			return;
		}
		for (final Rule h : (List<Rule>) handlers) {
			try {
				// A failing handler is logged and does not stop the handlers after it.
				h.matches(e);
			} catch (final Throwable ex2) {
				Log.logError("Event handler failed: "
						+ h.getClass().getName(), ex2);
			}
		}
	}

	/**
	 * Handles at most 100 events or about 100 ms per call, whichever comes first, and always at
	 * least one event if any is queued. Returns true while events remain, so the caller can run it
	 * again.
	 */
	public boolean processQueue() {
		final long start = System.currentTimeMillis();
		for (int count = 0; count < 100; ++count) {
			final TimestampedEvent e = (TimestampedEvent) eventQueue.poll();
			if (e == null) {
				break;
			}
			dispatch(e);
			if (System.currentTimeMillis() - start > 100L) {
				break;
			}
		}
		return !eventQueue.isEmpty();
	}

	public void unsubscribe(final Rule l) {
		assert l != null;
		// Removes the handler from every type; emptied lists stay in the map.
		for (final List l2 : (Collection<List>) handlersByType.values()) {
			l2.remove(l);
		}
	}

	/**
	 * Checks if events are waiting in the queue.
	 * 
	 * @return true if the queue is not empty, otherwise false
	 */
	public boolean hasPending() {
		return !eventQueue.isEmpty();
	}
}
