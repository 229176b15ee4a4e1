package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObjectUtils {

	/**
	 * Two nulls compare equal, and null sorts after any non-null value. If neither argument is
	 * Comparable, the result is 0. compareTo may throw ClassCastException when the two types do
	 * not match.
	 */
	public static int compare( Object a, Object b ) {
		if ( a == b ) return 0;
		if ( a == null ) return 1;
        if ( b == null ) return -1;
        if ( a instanceof Comparable ) {
        	return ((Comparable)a).compareTo( b );
        }
        if ( b instanceof Comparable ) {
        	return -(((Comparable)b).compareTo(a));
        }
        return 0;
	}

	public static int compareIgnoreCase( Object a, Object b) {
		if ( a == b ) return 0;
		if ( a == null ) return 1;
        if ( b == null ) return -1;
        if ( a instanceof String
        	&& b instanceof String ) {
        	return ((String)a).compareToIgnoreCase((String)b);
        }
        return compare(a,b);
	}

	public static final boolean equals(Object a, Object b) {
        if ( a == b ) return true;
        if ( a == null && b != null ) return false; // equal just caught that
        if ( a != null && b == null ) return false;
        return a.equals(b);
    }
    
    public static boolean toBoolean(Object o) {
        if ( o instanceof Boolean )
            return ((Boolean)o).booleanValue();
        // Boolean.parseBoolean accepts only "true" in any case. Unlike isTruthy, "yes" and "1"
        // give false here.
        return (o == null) ? false : Boolean.parseBoolean(o.toString());
    }
    
    /**
     * Integer values are returned directly. Other values are parsed from toString: Long 5 gives 5,
     * but Double 5.0 ("5.0") or a Long above Integer.MAX_VALUE gives def.
     */
    public static int toInt(Object /* string, number */o, int def) {
        if ( o == null ) return def;
        if ( o instanceof Integer )
            return ((Integer)o).intValue();
        try {
            return Integer.parseInt(o.toString(), 10);
        } catch ( NumberFormatException e ) {
            return def;
        }
    }
    
    /**
     * Return value for component flags 
     * 
     * @param o value read from property 
     * @return true when value is true, yes, or 1
     */
    public static boolean isTruthy(Object o) {
    	if ( o == null )
    		return false;
    	if ( o instanceof Boolean )
    		return (Boolean) o;
    	o = o.toString();
    	if ( o == null)
    		return false; 
    	o = ((String)o).toLowerCase ();
    	// There is no trimming, so " yes" is false while "YES" is true.
    	return "true".equals(o) || "yes".equals(o) || "1".equals(o);
    }
    
    public static String toString(Object obj) {
        return (obj == null) ? null : obj.toString();
    }
    
    /**
     * Return a new list that shares the members of the provided list after
     * converting each to a string.  If source is null or empty, new list will
     * be null or empty as well.
     */
    public static List copyAsStrings(List source) {
        if ( source == null )
            return null;
        List dest = new ArrayList(source.size());
        for ( Iterator i = source.iterator(); i.hasNext(); ) {
            // Null elements stay null in the copy.
            dest.add(toString(i.next()));
        }
        return dest;
    }
    
    private ObjectUtils() { }

}
