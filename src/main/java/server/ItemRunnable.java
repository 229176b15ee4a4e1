/*
 * Runnable that defers handleUpdate on the owning VoicemailBox for one modify event until it is
 * executed.
 */
package server;

class ItemRunnable implements Runnable {
    final ModifyEvent item;
    final VoicemailBox owner;

    ItemRunnable(VoicemailBox owner, ModifyEvent item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.handleUpdate(item);
    }
}
