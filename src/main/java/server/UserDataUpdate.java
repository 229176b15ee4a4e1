package server;

/**
 * A client replaces the data stored for its user ("UserDataUpdateRequest"); same fields as UserData.
 */
public class UserDataUpdate extends UserData {

    @Override
    public UserDataSerializer getDefault() {
        return UserDataUpdateRequest.instance;
    }
}
