/*
 * Identifies a component by platform, name and tag, and moves that triple to and from the wire and
 * into sorted or hashed collections. readKey and write use the same field order (platform, then
 * name, then tag), so changing one without the other corrupts the stream. Ordering, equality and
 * hashing all use the same three fields.
 */
package server;

import java.io.IOException;

public class ComponentKey extends OutboundWriter implements Comparable{

    public final String name;
    public final ServerName platform;
    public final String tag;

    static ComponentKey readKey(RecordInput con) throws IOException{
         final ServerName platform = con.readServerName();
         final String name = con.readUTF();
         final String tag = con.readUTF();
         return new ComponentKey(platform, name, tag);
    }

    public ComponentKey(ServerName platform, String name, String tag){
        this.platform = platform;
        this.name = name;
        this.tag = tag;
    }

    /**
     * Null-tolerant string order: null sorts before any string, and two nulls compare equal.
     */
    private int compare(String l, String r){
        if(r == null){
            return l == null ? 0 : 1;
        }
        if(l == null){
            return -1;
        }
        return l.compareTo(r);
    }

    /**
     * Compares platform first through compareName, then name, then tag, and stops at the first
     * difference. A null argument sorts before this key, so the result is 1. This key's platform
     * must be non-null.
     */
    public int compareKeys(ComponentKey o){
        if(o == null){
            return 1;
        }
        int diff = platform.compareName(o.platform);
        if(diff != 0){
            return diff;
        }
        diff = compare(name, o.name);
        if(diff != 0){
            return diff;
        }
        return compare(tag, o.tag);
    }

    public boolean equals(final Object obj){
        if(this == obj){
            return true;
        }
        if (obj == null){
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a plain ComponentKey.
        if (getClass() != obj.getClass()){
            return false;
        }
        final ComponentKey other = (ComponentKey) obj;
        if (name == null){
            if (other.name != null){
                return false;
            }
        }
        else if (!name.equals(other.name)){
            return false;
        }
        if (platform == null){
            if (other.platform != null){
                return false;
            }
        }
        else if (!platform.equals(other.platform)){
            return false;
        }
        if (tag == null){
            if (other.tag != null){
                return false;
            }
        }
        else if (!tag.equals(other.tag)){
            return false;
        }
        return true;
    }

    public int hashCode(){
        // 0x1f is 31. Example: name "a" with platform and tag null gives 31*1+97=128, then
        // 128*31=3968, then 3968*31=123008.
        final int prime = 0x1f;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((platform == null) ? 0 : platform.hashCode());
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
        return result;
    }

    public String toString(){
        // Renders as platform:name-tag, so platform must be non-null.
        return platform.toString() + ':' + name + '-' + tag;
    }

    @Override
    void write(PacketWriter con) throws IOException{
        con.writeServerRef(platform);
        con.writeUTF(name);
        con.writeUTF(tag);
    }

    @Override
    public int compareTo(Object o) {
        // Delegates to compareKeys; an argument that is not a ComponentKey throws
        // ClassCastException.
        return compareKeys((ComponentKey)o);
    }
}
