package server;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The most base event.
 */
public class HudEvent {
	/**
	 * A single shared instance.
	 */
	public static final HudEvent INSTANCE = new HudEvent();
	private String cachedHashKey;
	private NamePair cachedNamespaceInfo;
	
    /**
     * Default implementation ignores the input.
     */
    public void readFields(AbstractEvent event, RecordInput in, int version) throws IOException
    {
    }
    
    /*
     * Default implementation writes nothing.
     */
    public void writeEnvelope(AbstractEvent event, PacketWriter w) throws IOException
    {
    }

    /**
     * Reads the event's fields; serializers extend either this or readFields.
     */
    public void read(AbstractEvent event, RecordInput in, int version) throws IOException
    {
        readFields(event, in, version);
    }

    /**
     * Writes the event's fields; serializers extend either this or writeEnvelope.
     */
    public void write(AbstractEvent event, PacketWriter w) throws IOException
    {
        writeEnvelope(event, w);
    }
    /*
     * The following two need to remain a pair. If you have one then you should have the other:
     */
    public int computeHash(AbstractEvent event) {
        // With assertions disabled this returns 0 for every event.
        assert false : "use hashCode from descendants only";
    	return 0;
    }
    
    protected boolean sameKind(AbstractEvent event, Object o, boolean checkContent) {
    	// The base check only requires the same runtime class. Content is compared by descendants.
    	if (event.getClass() != o.getClass())
    		return false;
		return true;
	}



    public int getVersion() {
    	return 0;
    }
    
    public NamePair getNamespaceInfo()
    {
    	// Built on the first call and then reused, so getNamespace and getEventName must return
    	// the same value every time.
    	if (cachedNamespaceInfo == null)
    		return cachedNamespaceInfo = new NamePair(getNamespace(), getEventName());
    	return cachedNamespaceInfo;
    	
    }

	public String getEventName() { return "Event"; }

	public String getHashKey() {
		// Cached the same way, e.g. "h:Event" for this base class.
		if (cachedHashKey == null)
			return cachedHashKey = "h:" + getEventName();
		return cachedHashKey; 
	}

	public String getNamespace() { return "urn:com.ixtanex:hud"; }
	
	
	/**
	 * @return true if both lists are the same reference (including both null) or contain the same elements
	 */
	protected static final boolean sameElements(List first, List second) {
		if (first == second)
			return true;
		if (first == null || second == null)
			return false;
		if (first.size() != second.size())
			return false;
		
		// Above 20 elements (0x14) a set is used instead of the quadratic containsAll checks. It
		// is sized to second with load factor 1.
		if (first.size() > 0x14) {
			final Set otherElements = new HashSet(second.size(), 1);
			otherElements.addAll(second);
			// now remove the elements of first from the others
			for (final Object element : first) {
				if (!otherElements.remove(element))
					return false;
			}
			
			return true;
		} else {
			return first.containsAll(second) && second.containsAll(first);
		}
	}

	/**
	 * OK to pass nulls as either parameter.
	 * @return whether both arrays are null or contain equal elements
	 */
	protected final static boolean equals(final Object[] a, final Object[] b) {
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;	
		if (a.length != b.length)
			return false;
		// Fast path for the same order. Otherwise the elements are compared without regard to
		// order.
		if (Arrays.equals(a, b))
			return true;
		return sameElements(Arrays.asList(a), Arrays.asList(b));
	}

	public AbstractEvent createEmpty() {
		// With assertions disabled this returns null.
		assert false;
		return null;
	}


}
