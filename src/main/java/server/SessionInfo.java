package server;

import java.util.ArrayList;
import java.util.List;

/**
 * What the PBX session reports about itself to the HUD side: the users it knows and the version of
 * the manager interface it speaks. The server keeps the latest one and tells each client on login.
 */
public class SessionInfo {
    private final List users;
    private final String version;

    public SessionInfo(List users, String version) {
        this.users = new ArrayList(users);
        this.version = version;
    }

    public List getUsers() {
        return users;
    }

    public String getVersion() {
        return version;
    }
}
