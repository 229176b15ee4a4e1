package server;

/**
 * A call queue of the PBX as the admin pages and the queue alerts see it (PbxQueue): its address,
 * its name, the JID alerts from it carry, and its data written into an admin element.
 */
public interface CallQueue {
    ExtensionAddress getAddress();

    String getName();

    Jid getJid();

    /**
     * Writes the queue's data as attributes of the given element.
     */
    void attachElement(XmlElement root);

    /**
     * Sends the alert to the queue's members, leaving out the user with the JID except (null: nobody).
     */
    void send(PopupAlertMessage alert, Jid except, int priority);
}
