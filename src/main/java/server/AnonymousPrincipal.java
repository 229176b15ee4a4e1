/*
 * Represents a user who has not logged in: the name is always "Anonymous", isAuthenticated is
 * always false, and the realm is kept so getUserRealm can return it.
 */
package server;

import java.security.Principal;
import java.util.List;

import org.mortbay.jetty.security.UserRealm;

/**
 * The principal of an unauthenticated user.
 */
class AnonymousPrincipal implements Principal {
	final HudUserRealm realm;
	List roles;

	AnonymousPrincipal(HudUserRealm realm) {
		this.realm = realm;
		roles = null;
	}

	@Override
	public String getName() {
		return "Anonymous";
	}

	final UserRealm getUserRealm() {
		return realm;

	}

	public boolean isAuthenticated() {
		return false;
	}

	@Override
	public String toString() {
		return this.getName();
	}
}
