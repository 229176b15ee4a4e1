/*
 * Serializes a BaseIq by letting ObjectSerializer handle the shared fields first and then
 * appending value as a long; read must consume in that same order.
 */
package server;

import java.io.IOException;

public class ResponseCodec extends server.ObjectSerializer {
    public static final ResponseCodec instance = new ResponseCodec();
    
    public void read(BaseIq obj, RecordInput rec,
        int bitflags) throws IOException {
        super.read(obj, rec, bitflags);
        obj.value = rec.readLong();
    }
    
    public void write(BaseIq obj, PacketWriter rec) throws IOException {
        super.write(obj, rec);
        rec.writeLong(obj.value);
    }
    
    /**
     * Without strict, passing sameKind is enough. With strict, value must also match, so values 5
     * and 6 compare equal only when strict is false.
     */
    protected boolean contentEquals(BaseIq a, Object b, boolean strict) {
        if ( a == b ) return true;
        if ( a == null || b == null ) return false;
        if ( !super.sameKind(a, b, strict) ) return false;
        BaseIq other = (BaseIq) b;
        if ( strict ) {
            if ( a.value != other.value ) return false;
        }
        return true;
    }
    
    public int getVersion() { return 0; }
    
    /**
     * With assertions disabled this returns null.
     */
    public BaseIq createEmpty() { assert false; return null; }
    
    public String getEventName() { assert false; return "Response"; }

}
