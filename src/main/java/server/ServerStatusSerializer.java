package server;

import java.io.IOException;

/**
 * Serializes ServerStatus as the base fields, then the server, the logins and the timestamp.
 */
public class ServerStatusSerializer extends NotifyType {
	public static final ServerStatusSerializer INSTANCE = new ServerStatusSerializer();

	/**
	 * The read order must mirror writeStatus: base fields, server, logins, timestamp.
	 */
	public void readStatus(final ServerStatus status, final RecordInput in, final int version) throws IOException {
		super.read(status, in, version);
		status.server = in.readServerName();
		status.logins = in.readStringList();
		status.loginsStamp = in.readVersionStamp();
	}

	public void writeStatus(final ServerStatus status, final PacketWriter out) throws IOException {
		super.write(status, out);
		out.writeServerName(status.server);
		out.writeStringList(status.logins);
		out.writeVersionStamp(status.loginsStamp);
	}

	/**
	 * Logins are compared without regard to order; two nulls count as equal.
	 */
	protected boolean equalsStatus(final ServerStatus status, final Object obj, final boolean strict) {
		if (status == obj)
			return true;
		if (status == null || obj == null)
			return false;
		if (!super.sameKind(status, obj, strict))
			return false;
		final ServerStatus other = (ServerStatus) obj;
		if (status.server == null) {
			if (other.server != null)
				return false;
		} else if (!status.server.equals(other.server))
			return false;
		if (!sameElements(status.logins, other.logins))
			return false;
		if (status.loginsStamp == null)
			return other.loginsStamp == null;
		return status.loginsStamp.equalsStamp(other.loginsStamp);
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public ServerStatus createEmpty() {
		return new ServerStatus();
	}

	@Override
	public String getEventName() {
		return "ServerStatus";
	}

	@Override
	protected boolean sameKind(final AbstractEvent event, final Object obj, final boolean strict) {
		return equalsStatus((ServerStatus) event, obj, strict);
	}

	@Override
	public void write(final AbstractEvent event, final PacketWriter out) throws IOException {
		writeStatus((ServerStatus) event, out);
	}

	@Override
	public void read(final AbstractEvent event, final RecordInput in, final int version) throws IOException {
		readStatus((ServerStatus) event, in, version);
	}
}
