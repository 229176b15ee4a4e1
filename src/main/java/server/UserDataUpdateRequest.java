/*
 * Declares version 0 and event name "UserDataUpdateRequest"; each empty instance is a fresh
 * UserDataUpdate from getScope.
 */
package server;

/**
 * Serializer for user data update requests.
 */
public class UserDataUpdateRequest extends UserDataSerializer {
    
    public static final UserDataUpdateRequest instance = new UserDataUpdateRequest();

    public int getVersion() { return 0; }

    public UserDataUpdate getScope() { return new UserDataUpdate(); }


    public String getEventName() { return "UserDataUpdateRequest"; }

    public AbstractEvent createEmpty() { return getScope(); }

}
