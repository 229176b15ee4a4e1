/*
 * Writes a binary stream of one-byte codes, each followed by a Variant payload. writeFlush opens a
 * session with a version block and code 3, and writeStart ends it with code 4 and closes the
 * stream. When option one is set, writeFlush pushes SerializationContext and writeStart pops it,
 * so the two calls must come in pairs. Between them come blocks that hold a name, counted
 * key/value pairs and an alternate pair section. getOutput and setOutput bracket raw writes by the
 * caller.
 */
package server;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class BinaryOutputSession extends Settings implements ValueWriter
{
	/**
	 * writeStart closes this stream and sets the field to null, so any later write here throws a
	 * NullPointerException until the field is assigned again.
	 */
	protected DataOutputStream out;
	/**
	 * True from getOutput until setOutput; methods asserting !writing then fail when assertions
	 * are on.
	 */
	protected boolean writing = false;

	public BinaryOutputSession()
	{
	}

	public final void writeHeader(final Variant value)
	throws IOException
	{
		assert !writing;
		assert value != null;
		out.writeByte(2);
		value.write(out);
	}

	public void writeStart()
	throws IOException
	{
		assert !writing;
		// This pop matches the push in writeFlush, so the context stack stays balanced only if the
		// option has the same value for both calls.
		if(((isOptionOneSet())))
			{
				SerializationContext.pop();
			}
		out.writeByte(4);
		out.close();
		out = null;
	}

	public final void writeEnd() throws IOException
	{
		assert !writing;
		// Code 6 marks an end and code 1 a null; both then call onEndWritten.
		out.writeByte(6);
		onEndWritten();
	}
	
	protected void onEndWritten()
	{
	}

	public final void writeNull() throws IOException
	{
		assert !writing;
		out.writeByte(1);
		onEndWritten();
	}

	public void writeFlush()
	throws IOException
	{
		assert !writing;
		// The version block comes before code 3: the int 2, the options bits, then the application
		// name, or "n/a" when AppState has no application.
		writeVersion();
		out.writeByte(3);
		if(((isOptionOneSet())))
			{
				SerializationContext.push();
			}
	}

	private final void writeVersion()
	throws IOException
	{
		out.writeInt(2);
		out.writeInt(options);
		final PlatformApplication application = AppState.getApplication();
		if(application != null)
			{
				out.writeUTF(application.getAppName());
			} else
			{
				out.writeUTF("n/a");
			}
	}

	public final void writeList(final Variant name, final Variant[] keys, final Variant[] values)
	throws IOException
	{
		assert keys != null;
		assert values != null;
		// Lists use code 5, and their null altKeys makes the alternate section a single 0 count
		// byte.
		writeCode5(name, keys, values, null, null);
	}

	public final void writeItem(final Variant value)
	throws IOException
	{
		writeCode0Full(value, Variant.EMPTY_ARRAY, Variant.EMPTY_ARRAY, Variant.EMPTY_ARRAY, Variant.EMPTY_ARRAY);
	}

	public final void writeValues(final Variant name, final Variant ... pairs)
	throws IOException
	{
		writeCode0Simple(name, pairs);
	}

	public final void writeMap(final Variant name, final Variant[] keys, final Variant[] values)
	throws IOException
	{
		assert keys != null;
		assert values != null;
		writeCode0Full(name, keys, values, Variant.EMPTY_ARRAY, Variant.EMPTY_ARRAY);
	}

	public final void writeTable(final Variant name, final Variant[] keys, final Variant[] values, final Variant[] altKeys, final Variant[] altValues) throws IOException
	{
		assert keys != null;
		assert values != null;
		assert altValues != null;
		writeCode0Full(name, keys, values, altKeys, altValues);
	}

	public final void writeKey(final Variant key) throws IOException
	{
		writeCode0Full(key, Variant.EMPTY_ARRAY, Variant.EMPTY_ARRAY, Variant.EMPTY_ARRAY, Variant.EMPTY_ARRAY);
		// Keys, indexes and grids are full blocks followed by a null marker (code 1).
		writeNull();
	}

	public final void writeIndex(final Variant name, final Variant[] keys, final Variant[] values)
	throws IOException
	{
		assert keys != null;
		assert values != null;
		writeCode0Full(name, keys, values, Variant.EMPTY_ARRAY, Variant.EMPTY_ARRAY);
		writeNull();
	}

	public final void writeGrid(final Variant name, final Variant[] keys, final Variant[] values, final Variant[] altKeys, final Variant[] altValues)
	throws IOException
	{
		assert keys != null;
		assert values != null;
		assert altValues != null;
		writeCode0Full(name, keys, values, altKeys, altValues);
		writeNull();
	}

	private void writeSimpleBlock(final byte code, final Variant name, final Variant[] pairs)
	throws IOException
	{
		assert pairs.length % 2 == 0;
		out.writeByte(code);
		name.write(out);
		// The pair count is pairs.length / 2, written as one byte; writeByte keeps only the low
		// eight bits, so 6 entries record 3 and 300 pairs record 44.
		out.writeByte(pairs.length / 2);
		int i = 0;
		while(i < pairs.length)
			{
				pairs[i++].write(out);
				pairs[i++].write(out);
			}
		// A trailing 0 byte closes a simple block; full blocks have no terminator.
		out.writeByte(0);
		
		onPairsWritten();
	}
	
	protected void onPairsWritten() throws IOException
	{
	}

	private void writeFullBlock(final byte code, final Variant name, final Variant[] keys, final Variant[] values, 
	final Variant[] altKeys, final Variant[] altValues)
	throws IOException
	{
		assert name != null;
		out.writeByte(code);
		name.write(out);
		// The count comes from keys but the loop runs over values, so both arrays must have the
		// same length.
		out.writeByte(keys.length);
		int i = 0;
		while(i < values.length)
			{
				keys[i].write(out);
				values[i].write(out);
				++i;
			}
		// A null altKeys writes a count of 0 and no pairs, the same bytes an empty array gives.
		if(altKeys != null)
			{
				out.writeByte(altKeys.length);
				i = 0;
				while(i < altValues.length)
					{
						altKeys[i].write(out);
						altValues[i].write(out);
						++i;
					}
			} else
			{
				out.writeByte(0);
			}
		
		onPairsWritten();
	}

	private void writeCode5(final Variant name, final Variant[] keys, final Variant[] values, final Variant[] altKeys, final Variant[] altValues)
	throws IOException
	{
		writeFullBlock((byte) 5, name, keys, values, altKeys, altValues);
	}

	private void writeCode0Simple(final Variant name, final Variant[] pairs)
	throws IOException
	{
		writeSimpleBlock((byte) 0, name, pairs);
	}

	private void writeCode0Full(final Variant name, final Variant[] keys, final Variant[] values,
	final Variant[] altKeys, final Variant[] altValues)
	throws IOException
	{
		writeFullBlock((byte) 0, name, keys, values, altKeys, altValues);
	}

	public final void setOutput(final DataOutput output) throws IOException
	{
		// Writes a fixed int marker after the caller's raw data; the assertion requires an earlier
		// getOutput.
		out.writeInt(-855585281);
		assert writing;
		writing = false;
	}

	public final DataOutput getOutput() throws IOException
	{
		assert !writing;
		// Code 7 marks the start of raw data, and the stream itself is handed to the caller.
		out.writeByte(7);
		writing = true;
		return out;
	}
}
