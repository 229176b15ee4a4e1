/*
 * Principal for one role of a wrapped user principal, named "role:" plus the role and always
 * reported as authenticated.
 */
package server;

import java.security.Principal;

class RoleSecurityContext extends AnonymousPrincipal
{
	private final String role;
	private final Principal principal;
	final HudUserRealm parent;
 	
	RoleSecurityContext(final HudUserRealm parent, final Principal principal, final String role)
	{
		super(parent);
		this.parent = parent;
		this.principal = principal;
		this.role = role;
	}

	public String getName()
	{
		return "role:" + role;
	}

	Principal getUserPrincipal()
	{
		return principal;
	}

	public boolean isAuthenticated()
	{
		return true;
	}

	public boolean isUserInRole(final String otherRole)
	{
		// The match is exact and case-sensitive; a null otherRole gives false.
		return role.equals(otherRole);
	}
}
