package server;

/**
 * Wraps one modify event (setState) so that owner.handleFlagChange moves its message when the task
 * executes.
 */
class CacheLoadTask implements Runnable {
    final ModifyEvent item;
    final VoicemailBox owner;

    CacheLoadTask(VoicemailBox owner, ModifyEvent item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.handleFlagChange(item);
    }
}
