/*
 * Collects named, typed columns with their start offsets into a TableHeader, then asks a
 * FileTableStore to create a table from it. Every schema begins with a system:row-flags bit-set
 * column, so user columns start after it.
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RowSchema {
	
	private final List columns = new ArrayList();
	
	private final String name;
	
	private final String version;
	
	public RowSchema(String name, String v) {
		this.name = name;
		this.version = v;
		addColumn("system:row-flags", ChannelTypes.TYPE_BIT_SET);
	}

	// Each column starts at the combined size of the columns added before it.
	public void addColumn(String name, ColumnType type) {
		// computeLength runs before the add, so it sums only the earlier columns. If the flags
		// column has size s and the first user column size t, the second user column starts at s
		// plus t.
		columns.add(new ProtocolEntry(name,  type, computeLength()));
	}	
	
	/**
	 * aReq must be a FileTableStore, or the cast throws ClassCastException.
	 */
	public FileHandle encode(ChannelTypes aReq) throws IOException {
        assert aReq != null;
		FileTableStore req = (FileTableStore) aReq;
		return req.createTable(build());
	}
	
	/**
	 * Columns appear in the header in the order they were added.
	 */
	TableHeader build() {
		return new TableHeader(name, version, 
			(ProtocolEntry[]) columns.toArray(new ProtocolEntry[columns.size()]));
	}
	
	private int computeLength() {
		int length = 0;
		for(Iterator i = columns.iterator(); i.hasNext();) {
			ProtocolEntry d = (ProtocolEntry) i.next();
			length += d.type.getSize();
		}
		return length;
	}
	
}
