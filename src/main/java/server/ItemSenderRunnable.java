package server;

class ItemSenderRunnable implements Runnable {
    final RosterItem item;
    final LoginSession account;
    final Jid packet;
    final String id;
    final RosterQuery owner;

    ItemSenderRunnable(RosterQuery owner, RosterItem item, LoginSession account, Jid packet, String id) {
        this.owner = owner;
        this.item = item;
        this.account = account;
        this.packet = packet;
        this.id = id;
    }

    @Override
    public void run() {
        // The item is applied to the account only when non-null; sendItem runs either way, even
        // with a null item.
        if (item != null) {
            RosterQuery.updateItem(account, item);
        }
        RosterQuery.sendItem(account, item, packet, id);
    }
}
