/*
 * Describes a stored table: its name, version and ordered field entries. read parses a header
 * after checking the fixed signature, and write emits the same layout, whose byte length size()
 * computes. Entry 0 is the row key, written from a uid. Rows are read and written field by field
 * through the entries, with a FileBackedStore passed to each.
 */
package server;

import java.io.IOException;

final class TableHeader
{
	final ProtocolEntry[] entries;
	final boolean fixed;
	final int rowSize;
	String name;
	final ProtocolEntry timestampField;
	final String version;

	public static TableHeader read( RecordBuffer data, Buffer buf)
	{
		assert data != null;
		// Every header starts with the fixed signature, and anything else is rejected before any
		// field is read.
		if( !CharSerializer.matchChars( data, BlobFormat.FIXED_HEADER))
		{
			throw new RuntimeException( "Wrong signature");
		}

		String tableName = CharSerializer.readString( data, buf);
		String tableVersion = CharSerializer.readString( data, buf);
		// The field count is a 4-byte int, matching the 4 bytes that size() adds for it.
		ProtocolEntry[] fields = new ProtocolEntry[ data.getInt()];
		for( int i = 0; i < fields.length; i++)
		{
			fields[ i] = ProtocolEntry.read( data, buf);
		}
		return new TableHeader( tableName, tableVersion, fields);
	}

	TableHeader( String tableName, String tableVersion, ProtocolEntry[] fields)
	{
		assert tableName != null;
		assert tableVersion != null;
		assert fields != null;
		name = tableName;
		version = tableVersion;
		entries = fields;
		ProtocolEntry ts = null;
		ProtocolEntry[] list = fields;
		for( ProtocolEntry field : list)
		{
			// At most one timestamp field is allowed; a second one aborts construction with both
			// field names in the message.
			if( field.type == ChannelTypes.TYPE_TIMESTAMP)
			{
				if( ts != null)
				{
					throw new RuntimeException( "Table contains more the one time stamp fields (" + field.name + " and " + ts.name + " )");
				}
				ts = field;
			}
		}

		timestampField = ts;
		int rowsize = 0;
		list = fields;
		for( ProtocolEntry field : list)
		{
			// rowSize is the sum of the field type sizes, and fixed holds only when every field
			// type is fixed.
			rowsize += field.type.getSize();
		}

		rowSize = rowsize;
		boolean isFixed = true;
		list = fields;
		for( ProtocolEntry field : list)
		{
			isFixed &= field.type.isFixed();
		}
		fixed = isFixed;
	}

	public void writeKeyOnly( int uid, RecordBuffer ostream, FileBackedStore codec)
		throws IOException
	{
		assert ostream != null;
		// Writes only entry 0, the key derived from uid, using the default result value.
		entries[ 0].writePayload( uid, 0, ostream, ChannelTypes.DEFAULT_RESULT, codec);
	}

	public int size()
	{
		// Must mirror write() exactly: signature, name, version, the 4-byte count, then each
		// entry.
		int result = CharSerializer.sizeOf( BlobFormat.FIXED_HEADER);
		result += CharSerializer.sizeOf( name);
		result += CharSerializer.sizeOf( version);
		result += 4;
		for( int i = 0; i < entries.length; i++)
		{
			result += entries[ i].size();
		}

		return result;
	}

	@Override
	public boolean equals( Object obj)
	{
		// Header equality compares name, version, rowSize and each entry in order. The fixed flag
		// and timestamp field are not compared.
		if( obj instanceof TableHeader)
		{
			TableHeader other = ( TableHeader)obj;
			if( !name.equals( other.name))
			{
				return false;
			}
			if( !version.equals( other.version))
			{
				return false;
			}
			if( rowSize != other.rowSize)
			{
				return false;
			}
			if( entries.length != other.entries.length)
			{
				return false;
			}
			for( int i = 0; i < entries.length; i++)
			{
				if( !entries[ i].equals( other.entries[ i]))
				{
					return false;
				}
			}

			return true;

		}
		else
		{
			return false;
		}
	}

	public Variant readRow( RecordBuffer dataIn, Variant results[], FileBackedStore codec)
		throws IOException
	{
		assert dataIn != null;
		assert results != null;
		Variant result = entries[ 0].readPayload( dataIn, codec);
		// Fills results from entry 1 onward and stops once results is full, so with a shorter
		// array the remaining fields stay unread in dataIn.
		for( int i = 1; i < entries.length && i - 1 < results.length; i++)
		{
			results[ i - 1] = entries[ i].readPayload( dataIn, codec);
		}
		return result;
	}

	public void write( RecordBuffer data)
	{
		assert data != null;
		CharSerializer.writeChars( data, BlobFormat.FIXED_HEADER);
		CharSerializer.writeString( data, name);
		CharSerializer.writeString( data, version);
		data.putInt( entries.length);
		for( int i = 0; i < entries.length; i++)
		{
			entries[ i].write( data);
		}
	}

	public void writeRow( int uid, RecordBuffer ostream, Variant values[], FileBackedStore codec)
		throws IOException
	{
		assert ostream != null;
		assert values != null;
		entries[ 0].writePayload( uid, 0, ostream, null, codec);
		for( int i = 1; i < entries.length; i++)
		{
			// values[i - 1] feeds entry i. Entries beyond the supplied values get the type's
			// padding, so every row keeps the same layout.
			if( i - 1 < values.length)
			{
				entries[ i].writePayload( uid, i, ostream, values[ i - 1], codec);

			}
			else
			{
				entries[ i].type.writePadding( ostream);
			}
		}
	}
}
