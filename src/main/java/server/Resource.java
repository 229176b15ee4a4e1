/*
 * Base for objects that belong to a Context and a ServerSession. Each instance gets a process-wide
 * id from an atomic counter, starting at 1. The dead flag can only ever be switched on.
 */
package server;

import java.util.concurrent.atomic.AtomicLong;

public abstract class Resource
{
	private static final AtomicLong ID_COUNTER = new AtomicLong();
	private final Context owner;
	private final ServerSession context;
	private boolean dead;
	public final long id;
	private final int hash;

	Resource( ServerSession _context)
	{
		id = ID_COUNTER.incrementAndGet();
		// This constructor is for a Context itself: it has no owner, so getOwner() returns null
		// and getRoot and getSession cannot be used on it.
		assert this instanceof Context;
		this.context = _context;
		this.owner = null;
		// The identity hash is captured once, so later overrides of the parent's hashCode cannot
		// change it.
		this.hash = super.hashCode();
	}

	protected Resource( Context owner)
	{
		id = ID_COUNTER.incrementAndGet();
		// An owned resource shares its owner's factory session as its context.
		this.context = owner.getFactory();
		this.owner = owner;
		this.hash = super.hashCode();
	}

	@Override
	public int hashCode()
	{
		return hash;
	}

	protected void onDeadChanged()
	{
	}

	public Context getOwner()
	{
		return owner;
	}

	public Jid getRoot()
	{
		return getOwner().getConfig();
	}

	public ServerName getSession()
	{
		return getOwner().getSession();
	}

	public ServerName getServer()
	{
		return getSession();
	}

	public Object getPayload()
	{
		return null;
	}

	public boolean isDead()
	{
		return dead;
	}

	public void setDead( boolean dead)
	{
		// Only the switch to dead is allowed, and onDeadChanged runs just once, on the first
		// transition.
		assert dead;
		if( this.dead != dead)
		{
			this.dead = dead;
			onDeadChanged();
		}
	}

	public ServerSession getContext()
	{
		return context;
	}
}
