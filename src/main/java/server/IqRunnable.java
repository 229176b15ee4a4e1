/*
 * Runnable that first sends a remove for the Jid through RosterHandler when notifyOnly is set. In
 * every case it then sends the result for the given id and passes the flag along.
 */
package server;

class IqRunnable implements Runnable {
    final boolean notifyOnly;
    final LoginSession account;
    final Jid packet;
    final String id;
    final RosterHandler owner;

    IqRunnable(RosterHandler owner, boolean notifyOnly, LoginSession account, Jid packet, String id) {
        this.owner = owner;
        this.notifyOnly = notifyOnly;
        this.account = account;
        this.packet = packet;
        this.id = id;
    }

    @Override
    public void run() {
        if (notifyOnly) {
            RosterHandler.sendRemove(account, packet);
        }
        RosterHandler.sendResult(account, notifyOnly, packet, id);
    }
}
