package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public enum RosterSubscription {
	
	None ("none", false, false, false, false),
	NonePendingOut ("none", false, false, false, true),
	NonePendingIn ("none", false, true, false, false),
	NonePendingOutIn ("none", false, true, false, true),
	To ("to", false, false, true, false),
	ToPendingIn ("to", false, true, true, false),
	From ("from", true, false, false, false),
	FromPendingIn ("from", true, false, false, true),
	Both ("both", true, false, true, false);
	
	public final String keyword;
	public final boolean pendingOut;
	public final boolean pendingIn;
    public final String id;
    public final boolean from;
    public final boolean to;    
	
	private static final Map byId = new HashMap();
	static {
		register(None);
		register(NonePendingIn);
		register(NonePendingOut);
		register(NonePendingOutIn);
		register(To);
		register(ToPendingIn);
		register(From);
		register(FromPendingIn);
		register(Both);		
	}

	/**
	 * Arguments come in the order from, pendingIn, to, pendingOut, unlike the field order. The id
	 * is built from keyword, pendingIn and pendingOut only, so from and to take no part in it.
	 */
	RosterSubscription(String text, boolean from, boolean pendingIn, boolean to, boolean pendingOut) {
		this.keyword = text;
		this.pendingIn = pendingIn;
		this.pendingOut = pendingOut;
		this.from = from;
		this.to = to;
		this.id = BufferFactory.allocateFromString(keyword).add(this.pendingIn).add(this.pendingOut).asString();
	}

    private static final void register(RosterSubscription value) {
        byId.put(value.id, value);
    }
	
    /**
     * Unknown ids read as None instead of failing.
     */
    private static final RosterSubscription fromId(String id) {
        final RosterSubscription result = (RosterSubscription) byId.get(id);
        return result != null ? result : None;
    }
	
	/**
	 * Writes the id. read looks it up in byId and falls back to None.
	 */
	public void write(final ProtocolWriter pw) throws IOException {
		pw.writeUTF(this.id);
	}
	
    public static RosterSubscription read(final StreamDataReader rd) throws IOException {
    	return fromId(rd.readUTF());
    }
    
    /**
     * Only the plain keywords both, to and from map to their own constants. Anything else,
     * including null, gives None.
     */
    public static RosterSubscription fromKeyword(String text) {
    	if (Both.keyword.equals(text)) {
    		return Both;
    	} else 
    	if (To.keyword.equals(text)) {
    		return To;
    	} else 
    	if (From.keyword.equals(text)) {
    		return From;
    	} else
    		return None;
    }
	
}
