/*
 * Output side of a protocol, with one method per construct: header, start and end markers, null,
 * flush, lists, items, values, maps, tables, keys, indexes and grids. Writes go to a DataOutput
 * that can be read or replaced through the getter and setter. Every method may throw IOException.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Protocol encoder
 */
public interface ValueWriter {

	public void writeHeader(Variant length) throws IOException;

	public void writeStart() throws IOException;

	public void writeEnd() throws IOException;

	public void writeNull() throws IOException;

	public void writeFlush() throws IOException;

	/**
	 * Lists, maps and indexes take a length or maximum together with parallel arrays of instances
	 * and classes; tables and grids take two such array pairs.
	 */
	public void writeList(Variant length, Variant[] instances, Variant[] classes) throws IOException;

	public void writeItem(Variant callback) throws IOException;

	public void writeValues(Variant length, Variant... values) throws IOException;

	public void writeMap(Variant length, Variant[] instances, Variant[] classes) throws IOException;

	public void writeTable(Variant kind, Variant[] instances, Variant[] classes, Variant[] binaryInstances, Variant[] binaryClasses) throws IOException;

	public void writeKey(Variant key) throws IOException;

	public void writeIndex(Variant max, Variant[] instances, Variant[] classes) throws IOException;

	public void writeGrid(Variant xident, Variant[] clientInstances, Variant[] clientClasses, Variant[] serverInstances, Variant[] serverClasses) throws IOException;

	public DataOutput getOutput() throws IOException;

	public void setOutput(DataOutput out2) throws IOException;

}
