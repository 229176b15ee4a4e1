package server;

import java.io.IOException;

/**
 * Serializes ServerListConfig as the base fields, then the list of servers.
 */
public class ServerListType extends ObjectSerializer {
	public static final ServerListType INSTANCE = new ServerListType();

	public void readList(final ServerListConfig list, final RecordInput in, final int version) throws IOException {
		super.read(list, in, version);
		list.servers = in.readServerNames();
	}

	public void writeList(final ServerListConfig list, final PacketWriter out) throws IOException {
		super.write(list, out);
		out.writeServerNames(list.servers);
	}

	/**
	 * Servers are compared without regard to order; two nulls count as equal.
	 */
	protected boolean equalsList(final ServerListConfig list, final Object obj, final boolean strict) {
		if (list == obj)
			return true;
		if (list == null || obj == null)
			return false;
		if (!super.sameKind(list, obj, strict))
			return false;
		return sameElements(list.servers, ((ServerListConfig) obj).servers);
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public ServerListConfig createEmpty() {
		return new ServerListConfig();
	}

	@Override
	public String getEventName() {
		return "ServerList";
	}

	@Override
	protected boolean sameKind(final AbstractEvent event, final Object obj, final boolean strict) {
		return equalsList((ServerListConfig) event, obj, strict);
	}

	@Override
	public void write(final AbstractEvent event, final PacketWriter out) throws IOException {
		writeList((ServerListConfig) event, out);
	}

	@Override
	public void read(final AbstractEvent event, final RecordInput in, final int version) throws IOException {
		readList((ServerListConfig) event, in, version);
	}
}
