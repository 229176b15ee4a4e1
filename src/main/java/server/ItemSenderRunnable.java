/*
 * Runnable that pushes the roster item to the account through RosterHandler when an item is given.
 * In every case it then sends the result for the packet and id, passing the item even when it is
 * null.
 */
package server;

class ItemSenderRunnable implements Runnable {
    final RosterItem item;
    final LoginSession account;
    final Jid packet;
    final String id;
    final RosterHandler owner;

    ItemSenderRunnable(RosterHandler owner, RosterItem item, LoginSession account, Jid packet, String id) {
        this.owner = owner;
        this.item = item;
        this.account = account;
        this.packet = packet;
        this.id = id;
    }

    @Override
    public void run() {
        if (item != null) {
            RosterHandler.sendItemPush(account, item);
        }
        RosterHandler.sendResult(account, item, packet, id);
    }
}
