/*
 * Thread subclass whose constructors pass their arguments straight to the matching Thread
 * constructor and add no behavior.
 */
package server;

public class WorkerThread extends Thread {

    public WorkerThread() {
        super();
    }

    public WorkerThread(Runnable target) {
        super(target);
    }

    public WorkerThread(String name) {
        super(name);
    }

    public WorkerThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public WorkerThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public WorkerThread(Runnable target, String name) {
        super(target, name);
    }

    public WorkerThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    /**
     * The stack size is only a hint, and some platforms ignore it.
     */
    public WorkerThread(ThreadGroup group, Runnable target, String name,
            long stackSize) {
        super(group, target, name, stackSize);
    }

}
