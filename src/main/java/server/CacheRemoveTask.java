/*
 * Runnable that defers handleDelete on the owning VoicemailBox for one modify event until it is
 * executed.
 */
package server;

class CacheRemoveTask implements Runnable {
    final ModifyEvent item;
    final VoicemailBox owner;

    CacheRemoveTask(VoicemailBox owner, ModifyEvent item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.handleDelete(item);
    }
}
