package server;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The running tasks (ProgressTask: the update check's progress and the like), found by the
 * request they were made for. Tasks report their changes here (ProgressTask.notifyListener, pause)
 * and remove themselves when disposed; the changes are passed on to the registered listeners as
 * property changes "taskAdded", "taskChanged" and "taskRemoved" whose new value is the task.
 */
public final class LiveSessionManager {

    private static final LiveSessionManager INSTANCE = new LiveSessionManager();

    private final List tasks = new ArrayList();

    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    private LiveSessionManager() {
    }

    public static LiveSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the task and makes this manager its listener (which marks it in progress).
     */
    public void addTask(ProgressTask task) {
        assert task != null;
        synchronized (tasks) {
            tasks.add(task);
        }
        task.attachListener(this);
        update(task, true);
    }

    /**
     * The first task made for the given request, or null.
     */
    public ProgressTask findTask(Variant request) {
        synchronized (tasks) {
            for (Iterator it = tasks.iterator(); it.hasNext();) {
                ProgressTask task = (ProgressTask) it.next();
                if (request != null && request.equals(task.getRequest())) {
                    return task;
                }
            }
        }
        return null;
    }

    public void remove(ProgressTask task) {
        boolean removed;
        synchronized (tasks) {
            removed = tasks.remove(task);
        }
        if (removed) {
            listeners.firePropertyChange("taskRemoved", null, task);
        }
    }

    /**
     * Passes a change of the task on to the listeners; added is true when the task is new.
     */
    public void update(ProgressTask task, boolean added) {
        listeners.firePropertyChange(added ? "taskAdded" : "taskChanged", null, task);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.removePropertyChangeListener(listener);
    }
}
