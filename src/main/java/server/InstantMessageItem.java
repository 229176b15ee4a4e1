package server;

/**
 * The instant messaging contact of a user in the users file: the IM service type and the address
 * on it. Written into the user's entry of the users cache.
 */
public class InstantMessageItem {
	private final String type;
	private final String address;

	public InstantMessageItem(String type, String address) {
		this.type = type;
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * One empty "im" element; null values are left out.
	 */
	public void writeTo(MarkupWriter writer) {
		writer.openTag("im");
		if (type != null) {
			writer.attribute("type", (CharSequence) type);
		}
		if (address != null) {
			writer.attribute("address", (CharSequence) address);
		}
		writer.closeDocument();
	}

	@Override
	public int hashCode() {
		return (type == null ? 0 : type.hashCode()) * 31 + (address == null ? 0 : address.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof InstantMessageItem)) {
			return false;
		}
		InstantMessageItem other = (InstantMessageItem) obj;
		return (type == null ? other.type == null : type.equals(other.type))
				&& (address == null ? other.address == null : address.equals(other.address));
	}
}
