/*
 * Maps SIP registration states to a numeric code and a presence string, either available or
 * offline.
 */
package server;

public enum RegistrationStatus {

    Lagged(3, "lagged"),
    Reachable(2, "available"),
    Registered(0, "available"),
    Rejected(5, "offline"),
    /**
     * Decided once, when the enum initializes; later changes to the config value do not alter it.
     */
    Unknown(-1, Config.PBX_SIP_STATUS_UNKNOWN_AS_REGISTERED.getValue() ? "available" : "offline"),
    Unreachable(4, "offline"),
    Unregistered(1, "offline");
    
    public final int code;
    public final String status;

    RegistrationStatus(int code, String status) {
        this.code = code;
        this.status = status;
    }
}
