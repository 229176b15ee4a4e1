package server;

import java.util.concurrent.CountDownLatch;

class SynchronousTask implements Task {
    final CountDownLatch latch;
    final Task delegate;
    final Session owner;

    SynchronousTask(Session session, Task task, CountDownLatch latch) {
        this.owner = session;
        this.delegate = task;
        this.latch = latch;
    }

    @Override
    public void perform() {
        try {
            this.delegate.perform();
        } finally {
            // Runs in finally so waiters are released even when the delegate throws. The exception
            // still propagates.
            this.latch.countDown();
        }

    }
}
