/*
 * Defines a fixed set of call states, each with a long label and a short code. Labels are used
 * when writing to and reading from record streams. On the wire, a connection for which isHud() is
 * true gets the code, and every other connection gets the label. BY_NAME and BY_CODE map each form
 * back to the shared instance.
 */
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CallState
	extends OutboundWriter
{
	public static final CallState FINISHED = new CallState( "finished", "f");
	public static final CallState RING = new CallState( "ring", "r");
	public static final CallState RINGING = new CallState( "ringing", "R");
	public static final CallState TALKING = new CallState( "talking", "t");
	public static final CallState HOLD = new CallState( "hold", "h");

	private static Map BY_NAME = new HashMap();
	private static Map BY_CODE = new HashMap();
	static
	{
		BY_NAME.put( FINISHED.label, FINISHED);
		BY_NAME.put( RINGING.label, RINGING);
		BY_NAME.put( RING.label, RING);
		BY_NAME.put( TALKING.label, TALKING);
		BY_NAME.put( HOLD.label, HOLD);

		BY_CODE.put( FINISHED.code, FINISHED);
		BY_CODE.put( RINGING.code, RINGING);
		BY_CODE.put( RING.code, RING);
		BY_CODE.put( TALKING.code, TALKING);
		BY_CODE.put( HOLD.code, HOLD);
	}

	public static CallState readFrom( RecordInput input)
		throws IOException
	{
		String label = input.readUTF();
		CallState returnValue = ( CallState) BY_NAME.get( label);
		// An unknown label fails here only when assertions are on; otherwise null is returned.
		assert returnValue != null;

		return returnValue;
	}

	public final String label;
	private final String code;

	public CallState( String label, String code)
	{
		this.label = label;
		this.code = code;
	}

	/**
	 * RING and RINGING swap, HOLD maps to TALKING, and TALKING and FINISHED map to themselves.
	 */
	public CallState getOpposite()
	{
		if( this == FINISHED)
		{
			return FINISHED;

		}
		else if( this == RINGING)
		{
			return RING;

		}
		else if( this == RING) {
			return RINGING;

		}
		else if( this == TALKING)
		{
			return TALKING;

		}
		else if( this == HOLD)
		{
			return TALKING;

		}
		else
		{
			// Reached only for an instance built through the public constructor, since the five
			// constants are all handled above.
			assert false;
			return FINISHED;
		}
	}

	@Override
	public String toString()
	{
		return label;
	}

	@Override
	public boolean equals( Object obj)
	{
		// Equality and hashCode depend on the label alone, so a separately constructed CallState
		// with label "ring" equals RING.
		if ( this == obj)
			return true;
		if ( obj == null)
			return false;
		if ( getClass() != obj.getClass())
			return false;
		CallState other = ( CallState) obj;
		if ( label == null)
		{
			if ( other.label != null)
				return false;
		}
		else if ( !label.equals( other.label))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( label == null) ? 0 : label.hashCode());
		return result;
	}

	@Override
	void write( PacketWriter p)
		throws IOException
	{
		p.writeUTF( label);
	}

	public String getWireLabel( ConnectionInfo connectionInfo)
	{
		return connectionInfo.isHud() ? code : label;
	}

	public void writeWireLabel( Buffer buffer, ConnectionInfo connectionInfo)
	{
		if( connectionInfo.isHud())
		{
			buffer.appendString( code);

		}
		else
		{
			buffer.appendString( label);
		}
	}

	public static CallState fromWireLabel( String label, ConnectionInfo connectionInfo)
	{
		// Returns null for a label that is not in the chosen map.
		return connectionInfo.isHud() ? ( CallState) BY_CODE.get( label) : ( CallState) BY_NAME.get( label);
	}
}
