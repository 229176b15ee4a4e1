/*
 * List-backed variant whose hash and equality follow its element list, and which writes a count
 * followed by each element's own encoding.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValueList extends AbstractValue {

	public final static VariantType TYPE= new ListDeserializer(205);
	
	public final List list= new ArrayList();

	public VariantType getType() {
		return TYPE;
	}

	public int hashCode() {
		return list.hashCode();
	}

	@Override
	protected void writeData(final DataOutput out) throws IOException {
		// Writing the size first tells a reader how many elements follow; a two-element list
		// writes 2 and then both elements in order.
		out.writeInt(list.size());
		for( final Iterator it= list.iterator(); it.hasNext(); ) {
			((Variant)it.next()).write(out);
		}
	}

	public boolean sameAs(Variant value) {
		if( value instanceof ValueList ) {
			final ValueList that= (ValueList) value;
			// Compares the elements in order with equals; any instance of ValueList, subclasses
			// included, can match.
			return list.equals(that.list); 
		}
		return false;
	}

	public boolean isSerializable() {
		return true;
	}

	public AbstractIterator iterator() {
		return new IteratorAdapter(list.iterator());
	}

}
