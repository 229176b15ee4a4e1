/*
 * EventObject that carries its source and one availability flag, both fixed at construction.
 */
package server;

import java.util.EventObject;

/**
 * Event carrying an availability flag.
 *
 */
public class PresenceChangeEvent extends EventObject
{

	public final boolean available;

	public PresenceChangeEvent(Object source, boolean available)
	{
		super(source);
		this.available = available;
	}
}
