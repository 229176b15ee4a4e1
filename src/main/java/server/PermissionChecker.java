/*
 * Decides which events, extensions and users a chat session may see. A permission check asks the
 * server whether the session's user may act on a target login. Each answer is cached per login and
 * permission in grantCache, so a successful answer is fetched at most once per checker. A dev
 * setting or a persistent permission skips the server entirely.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public class PermissionChecker
    extends SceneNode
    implements ContextFilter
{
    /**
     * Maps each login to an inner map from PermissionType to Boolean. Nothing in this class
     * removes entries.
     */
    public final Map grantCache = new HashMap();
    private final VersionStamp userData = new VersionStamp();
    private final ChatSession session;

    protected PermissionChecker(Session session1, ChatSession user_)
    {
        super(session1);
        assert user_ != null : "user can't be null";
        // Assertions may be disabled, so a null user is also logged. Construction continues with
        // the null value.
        if(user_ == null)
            Log.logError("user is null", new Exception().fillInStackTrace());
        session = user_;
    }

    @Override
    public Jid getRoot()
    {
        return (Jid)session.getPayload();
    }

    private boolean checkCachedPermission(Jid login, PermissionType permission)
    {
        assert login != null : "login arg is null";
        // Checked again for runs without assertions: a null login denies access.
        if(login == null)
        {
            Log.logSevere("login arg is null for " + (session == null? "null" : session.getPayload()));
            return false;
        }
        try
        {
            AbstractChannel server = session.getServer();
            assert server != null : "server is null";
            if(server == null)
            {
                Log.logSevere("server is null for " + (session == null? "null" : session.getPayload()));
                return false;
            }
            // The first lookup for a login creates its inner map and stores the first answer.
            // Later permissions for the same login are added to that map.
            Map permissions = (Map)grantCache.get(login);
            if(permissions == null)
            {
                permissions = new HashMap();
                // The session payload's user is the one asking. The login's user and server
                // identify the target.
                Boolean ret = Boolean.valueOf(server.authenticate(((Jid)session.getPayload()).user, login.user, login.server, permission));
                permissions.put(permission, ret);
                grantCache.put(login, permissions);
                return ret.booleanValue();
            }
            Boolean ret = (Boolean)permissions.get(permission);
            if(ret == null)
            {
                ret = Boolean.valueOf(server.authenticate(((Jid)session.getPayload()).user, login.user, login.server, permission));
                permissions.put(permission, ret);
            }
            return ret.booleanValue();
        }
        catch(Throwable tw)
        {
            // Any error while asking the server is logged and denies access. Failures are not
            // cached, so the next call asks again.
            Log.logException(tw);
        }
        return false;
    }

    public boolean hasPermission(Jid login, PermissionType permission)
    {
        // The dev flag grants every permission before any cache or server call.
        if(Config.DEV_PERMISSIONS_DISABLED.getValue())
            return true;
        // Persistent permissions are granted without asking the server.
        if(permission.persistent)
            return true;
        return checkCachedPermission(login, permission);
    }

    @Override
    public boolean canAccess(AbstractEvent event)
    {
        // Silent events are accessible whether or not they are deltas.
        if(event.isSilent())
        {
            if(event.isDelta())
            {
                return true;
            }
            return true;
        }
        // Empty events are cast to BaseNode and are visible only when their target address equals
        // the session's jid.
        if(event.isEmpty())
        {
            BaseNode node = (BaseNode)event;
            assert node.toAddress != null;
            return node.toAddress.equals(session.getPayload());
        }
        return true;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public boolean acceptOriginalNumber(OriginalNumberExtension originalnumberextension)
    {
        return true;
    }

    @Override
    public boolean acceptDeviceId(DeviceId deviceid)
    {
        return true;
    }

    @Override
    public boolean acceptExtensionAddress(ExtensionAddress extensionaddress)
    {
        return true;
    }

    @Override
    public boolean acceptServerName(ServerName shname)
    {
        return true;
    }

    @Override
    public boolean canAccessJid(Jid login)
    {
        // The admin bot login skips the FILTER_EXT check.
        if(login.user.equals("HUDAdminBot"))
            return true;
        return hasPermission(login, PermissionType.FILTER_EXT);
    }

    @Override
    public boolean acceptServerExtension(ServerExtension extension)
    {
        // Only the session's own extension is accepted, and null never is.
        if(extension == null)
            return false;
        else
            return session.getExtensionInfo().equals(extension);
    }

    @Override
    public boolean excludes(Jid login)
    {
        // The admin bot is always excluded. Any other login is excluded according to the INTERCOM
        // permission.
        if(login.user.equals("HUDAdminBot"))
            return true;
        return hasPermission(login, PermissionType.INTERCOM);
    }

    public boolean canReadMessage(AbstractEvent msg)
    {
        // Only messages matching MESSAGE_FILTER need the chat permission (PE_CHAT) of their sender; all others
        // are readable.
        if(ServerRegistry.MESSAGE_FILTER.hasSameFactory(msg))
            return hasPermission(msg.fromAddress, PermissionType.PE_CHAT);
        else
            return true;
    }
}
