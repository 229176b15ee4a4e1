/*
 * Extends the base event serialization with a from address and a to address. Each address is
 * written after the base fields and read back in the same order, so reads and writes must keep
 * that order. Equality requires both addresses to match, with null matching only null. The hash
 * mixes in only the from address.
 */
package server;

import java.io.IOException;

public class ObjectSerializer extends HudEvent {
	public static final ObjectSerializer INSTANCE = new ObjectSerializer();
	
	@Override
	public void read(AbstractEvent event, RecordInput r, int version) throws IOException {
		super.read(event, r, version);
		event.fromAddress = r.readJid();
		event.toAddress = r.readJid();
	}
	
	@Override
	public void write(AbstractEvent event, PacketWriter w) throws IOException {
		super.write(event, w);
		w.writeJid(event.fromAddress);
		w.writeJid(event.toAddress);
	}
	
	@Override
	public int computeHash(AbstractEvent event) {
		// Leaving the to address out still keeps equal events hashing equally, because events that
		// are equal already share the same from address.
		return 31 * super.computeHash(event) + (event.fromAddress == null ? 0 : event.fromAddress.hashCode());
	}
	
	@Override
	protected boolean sameKind(AbstractEvent event, Object other, boolean compareAllFields) {
		// Identity and null checks come before the superclass check; the cast below relies on that
		// check passing.
		if(event == other) {
			return true;
		}
		if(event == null || other == null) {
			return false;
		}
		if(!super.sameKind(event, other, compareAllFields)) {
			return false;
		}
		
		AbstractEvent that = (AbstractEvent) other;
		if(event.fromAddress == null) {
			if(that.fromAddress != null) {
				return false;
			}
		} else if(!event.fromAddress.equals(that.fromAddress)) {
			return false;
		}
		if(event.toAddress == null) {
			if(that.toAddress != null) {
				return false;
			}
		} else if(!event.toAddress.equals(that.toAddress)) {
			return false;
		}
		return true;
	}
	
	@Override
	public int getVersion() {
		return 0;
	}
	
	@Override
	public AbstractEvent createEmpty() {
		assert false;
		return null;
	}
	
	@Override
	public String getEventName() {
		assert false;
		return "";
	}
}
