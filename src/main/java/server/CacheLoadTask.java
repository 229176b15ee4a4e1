package server;

/**
 * Wraps one modify event so that owner.handleStateChange runs it when the task executes.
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
        owner.handleStateChange(item);
    }
}
