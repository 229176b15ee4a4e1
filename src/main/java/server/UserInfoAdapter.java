/*
 * Presents a User as a UserProfile by reading its fields on each call rather than copying them, so
 * later changes to the User show through. getTimestamp always returns null, and getCountry returns
 * null when the user has no direct number.
 */
package server;

public class UserInfoAdapter implements UserProfile
{
    private final User session;

    public UserInfoAdapter(User session){
        this.session = session;
    }

    @Override
    public String getCountry()
    {
        return session.directNumber == null ? null : session.directNumber.extension;
    }

    @Override
    public String getEmail()
    {
        return session.email;
    }

    @Override
    public String getPhone()
    {
        return session.firstName;
    }

    @Override
    public String getFullName()
    {
        return session.fullName;
    }

    @Override
    public String getRegion()
    {
        return session.ims;
    }

    @Override
    public VersionStamp getTimestamp()
    {
        return null;
    }

    @Override
    public String getAddress()
    {
        return session.lastName;
    }

    @Override
    public String getCity()
    {
        return session.mobile;
    }

    @Override
    public String getTitle()
    {
        return session.smsgate;
    }
}
