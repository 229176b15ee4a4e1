/*
 * Identifies a list entry by owner, index and revision, in a binary stream and in text. equals,
 * hashCode, compareWith and toString use only owner and index, while isBefore orders by revision
 * and then index. parse throws on bad text, while parseFormatted returns null.
 */
package server;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A 3-number component to identify an entry in a list: owner, index and
 * revision.
 * 
 * Format is Owner + ':' + Index + ':' + Revision
 */
public class VersionedId extends OutboundWriter implements Comparable {
	public static final List EMPTY = Collections.emptyList();

	/**
	 * Reads the fields in the order write emits them: server reference, int index, long revision.
	 */
	static VersionedId readFrom(RecordInput in) throws IOException {
		final ServerName owner = in.readServerName();
		assert owner != null;
		final int index = in.readInt();
		final long revision = in.readLong();
		return new VersionedId(owner, index, revision);
	}

	public final long revision;
	public final int index;

	public final ServerName owner;

	public VersionedId(ServerName owner, int _index, long _revision) {
		assert owner != null;
		this.owner = owner;
		index = _index;
		revision = _revision;
	}

	/**
	 * Owner is not compared, and equal revision and index also return true; for example, revision
	 * 3 with index 9 is before revision 4 with index 0.
	 */
	public boolean isBefore(VersionedId thang) {
		if (revision < thang.revision) {
			return true;
		}
		if (revision > thang.revision) {
			return false;
		}
		if (index < thang.index) {
			return true;
		}
		if (index > thang.index) {
			return false;
		}
		return true;
	}

	/**
	 * Sorts by owner name and then index, so ids that differ only in revision compare as 0, in
	 * line with equals.
	 */
	public int compareWith(VersionedId thang) {
		int c = owner.compareName(thang.owner);
		if (c != 0) {
			return c;
		}
		if (index < thang.index) {
			return -1;
		}
		return index == thang.index ? 0 : 1;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final VersionedId other = (VersionedId) obj;
		if (index != other.index) {
			return false;
		}
		if (owner == null) {
			if (other.owner != null) {
				return false;
			}
		} else if (!owner.equals(other.owner)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + (owner == null ? 0 : owner.hashCode());
		return result;
	}

	/**
	 * Prints only owner and index, so parsing this text gives revision 0; appendTo writes all
	 * three parts.
	 */
	@Override
	public String toString() {
		return owner.toString() + ':' + index;
	}

	/**
	 * Splits at the first two colons: "a:5" gives index 5 and revision 0, and "a:5:12" gives
	 * revision 12. Text with no colon makes substring throw.
	 */
	private VersionedId(String v) {
		String ownerText = null;
		String revisionText = "0", indexText = null;
		final int ix1 = v.indexOf(':');
		ownerText = v.substring(0, ix1);
		final int ix2 = v.indexOf(':', ix1 + 1);
		if (ix2 < 0) {
			indexText = v.substring(ix1 + 1);
		} else {
			indexText = v.substring(ix1 + 1, ix2);
			revisionText = v.substring(ix2 + 1);
		}
		owner = ServerName.of(ownerText);
		index = Integer.parseInt(indexText);
		revision = Long.parseLong(revisionText);
	}

	@Override
	void write(PacketWriter out) throws IOException {
		out.writeServerRef(owner);
		out.writeInt(index);
		out.writeLong(revision);
	}

	public String format(ConnectionInfo opts) {
		Buffer b = BufferFactory.allocateDefault();
		appendTo(b, opts);
		return b.takeString();
	}

	public void appendTo(Buffer b, ConnectionInfo opts){
		owner.appendTo(b, opts);
		b.append(':');
		b.appendNumber(index);
		b.append(':');
		b.appendNumber(revision);
	}

	/**
	 * Parse the value from its formatted form; the revision defaults to 0.
	 * 
	 * @return the parsed value, or null for a null, empty or non-numeric value.
	 */
	public static VersionedId parseFormatted(String v, ConnectionInfo opt2) {
		String ownerText = null;
		String revisionText = "0", indexText = null;
		try {
			if (v == null) {
				return null;
			}
			if (v.length() == 0) {
				return null;
			}
			// Unlike parse, text with no colon returns null here, and a NumberFormatException from
			// the index or revision also returns null.
			final int ix1 = v.indexOf(':');
			if (ix1 < 0) {
				return null;
			}
			ownerText = v.substring(0, ix1);
			final int ix2 = v.indexOf(':', ix1 + 1);
			if (ix2 < 0) {
				indexText = v.substring(ix1 + 1);
			} else {
				indexText = v.substring(ix1 + 1, ix2);
				revisionText = v.substring(ix2 + 1);
			}
			// The owner is parsed with the escape options, while parse() uses ServerName.of.
			ServerName owner2 = ServerName.resolve(ownerText, opt2);
			int index2 = Integer.parseInt(indexText);
			long revision2 = Long.parseLong(revisionText);
			return new VersionedId(owner2, index2, revision2);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static VersionedId parse(String v) {
		return new VersionedId(v);
	}

	/**
	 * The argument is cast, so a non-VersionedId throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		return this.compareWith((VersionedId) o);
	}
}
