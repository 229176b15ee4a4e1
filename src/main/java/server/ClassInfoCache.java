/*
 * Keeps one ClassInfoCache per Class in a static map, creating each on first request.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public class ClassInfoCache{
	private static HashMap cache=new HashMap();

	public static final ClassInfoCache forClass(Class c){
		// Lookup and insertion run under the map's lock, so concurrent callers for the same class
		// get the same instance.
		synchronized(cache){
			ClassInfoCache result=(ClassInfoCache)cache.get(c);
			if (result==null){
				result=new ClassInfoCache(c);
				cache.put(c,result);
			}
			return result;
		}
	}

	private final Class type;
	Map fields;

	public ClassInfoCache(Class type){
		this.type=type;
	}
}
