/*
 * Message whose action is set to "Link" right after LinkMessage stores the manager.
 */
package server;

public class LinkEvent extends LinkMessage {

    public LinkEvent(Object manager) {
        super(manager);
        setAction("Link");
    }

}
