package server;

/**
 * A client's request to place a call or to send a call on. The sender is the account that asks;
 * handleCall dials the free-form number, transfer and internalCommand the extension.
 */
public class CallRequest {
    /**
     * The account the request runs for.
     */
    public Jid from;
    public Jid owner;
    public Jid to;
    /**
     * Free-form number to dial, as typed by the user.
     */
    public String number;
    /**
     * Extension to call; transfer and internalCommand read this.
     */
    public ServerExtension extension;
    /**
     * Caller id to show on the call; may be null.
     */
    public CallerId callerId;
    /**
     * True for a call inside the PBX, run as an internal command.
     */
    public boolean internal;

    public CallRequest() {
    }

    public String toString() {
        return "CallRequest[from=" + from + ", number=" + number + ", extension=" + extension + ", internal=" + internal + "]";
    }
}
