package server;

import java.security.Principal;

import org.mortbay.jetty.Request;
import org.mortbay.jetty.security.UserRealm;

/**
 * Base of the admin console's Jetty realm: the principals and their roles. A user's principal is
 * an AnonymousPrincipal (or a subclass) carrying its role names; a role pushed for a request
 * wraps it in a RoleSecurityContext. Finding and checking users is left to the subclass.
 */
abstract class HudUserRealm implements UserRealm {

    private final AnonymousPrincipal anonymous = new AnonymousPrincipal(this);

    @Override
    public abstract String getName();

    @Override
    public abstract Principal getPrincipal(String username);

    @Override
    public abstract Principal authenticate(String username, Object credentials, Request request);

    /**
     * True for an authenticated principal of this realm.
     */
    @Override
    public boolean reauthenticate(Principal user) {
        return user instanceof AnonymousPrincipal && ((AnonymousPrincipal) user).realm == this
                && ((AnonymousPrincipal) user).isAuthenticated();
    }

    /**
     * A pushed role counts, and so does every role the user's principal carries.
     */
    @Override
    public boolean isUserInRole(Principal user, String role) {
        if (user instanceof RoleSecurityContext) {
            RoleSecurityContext context = (RoleSecurityContext) user;
            return context.isUserInRole(role) || isUserInRole(context.getUserPrincipal(), role);
        }
        if (user instanceof AnonymousPrincipal) {
            AnonymousPrincipal principal = (AnonymousPrincipal) user;
            return principal.roles != null && principal.roles.contains(role);
        }
        return false;
    }

    /**
     * The realm keeps nothing per request, so there is nothing to let go.
     */
    @Override
    public void disassociate(Principal user) {
    }

    /**
     * Runs the request with the role added; without a user, for the anonymous principal.
     */
    @Override
    public Principal pushRole(Principal user, String role) {
        return new RoleSecurityContext(this, user == null ? anonymous : user, role);
    }

    @Override
    public Principal popRole(Principal user) {
        return user instanceof RoleSecurityContext ? ((RoleSecurityContext) user).getUserPrincipal() : user;
    }

    /**
     * The realm keeps no sessions, so a logout has nothing to end here.
     */
    @Override
    public void logout(Principal user) {
    }
}
