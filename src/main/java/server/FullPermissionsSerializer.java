/*
 * Reads, writes and compares GroupConfig events: first the base fields through the superclass,
 * then allowAll, the group permission map, the server name and the version stamp, in that order.
 * The overridden read, write and sameKind entry points cast to GroupConfig and delegate to
 * readFields, writeFields and fieldsEqual. Because of this, the field order in readFields and
 * writeFields must stay matched.
 */
package server;

import java.io.IOException;

public class FullPermissionsSerializer extends ObjectSerializer {

	public static final FullPermissionsSerializer INSTANCE = new FullPermissionsSerializer();

	/**
	 * Field order here must mirror writeFields exactly; version goes only to the superclass read,
	 * and the four fields below are read the same way for every version.
	 */
	public void readFields(final GroupConfig event, final RecordInput input, final int version) throws IOException {
		super.read(event, input, version);
		event.allowAll = input.readBoolean();
		event.groups = input.readPermissionMap();
		event.server = input.readServerName();
		event.timestamp = input.readVersionStamp();
	}

	/**
	 * Writes with null connection options, which are passed on to writeMapWith for the group map.
	 */
	public void writeFields(final GroupConfig event, final PacketWriter output) throws IOException {
		writeFields(event, output, null);
	}

	public void writeFields(final GroupConfig event, final PacketWriter output, final ConnectionInfo options)
			throws IOException {
		super.write(event, output);
		output.writeBoolean(event.allowAll);
		output.writeMapWith(event.groups, options);
		output.writeServerName(event.server);
		output.writeVersionStamp(event.timestamp);
	}

	/**
	 * Two nulls or the same reference are equal, and one null is not. Each nullable field is
	 * compared null-safely, and timestamps use equalsStamp rather than equals.
	 */
	protected boolean fieldsEqual(final GroupConfig event, final Object other, final boolean check) {
		if (event == other) {
			return true;
		}
		if (event == null || other == null) {
			return false;
		}
		// This calls the superclass sameKind, not the override below, so it checks the base fields
		// without recursing back into fieldsEqual.
		if (!super.sameKind(event, other, check)) {
			return false;
		}
		final GroupConfig event2 = (GroupConfig) other;
		if (event.allowAll != event2.allowAll) {
			return false;
		}
		if (event.groups == null) {
			if (event2.groups != null) {
				return false;
			}
		} else if (!event.groups.equals(event2.groups)) {
			return false;
		}

		if (event.server == null) {
			if (event2.server != null) {
				return false;
			}
		} else if (!event.server.equals(event2.server)) {
			return false;
		}
		if (event.timestamp == null) {
			if (event2.timestamp != null) {
				return false;
			}
		} else if (!event.timestamp.equalsStamp(event2.timestamp)) {
			return false;
		}
		return true;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public GroupConfig createEmpty() {
		return new GroupConfig();
	}

	@Override
	public String getEventName() {
		return "FullPermissions";
	}

	@Override
	protected boolean sameKind(final AbstractEvent event, final Object other, final boolean check) {
		return fieldsEqual((GroupConfig) event, other, check);
	}

	@Override
	public void write(final AbstractEvent event, final PacketWriter output) throws IOException {
		writeFields((GroupConfig) event, output);
	}

	@Override
	public void read(final AbstractEvent event, final RecordInput input, final int version) throws IOException {
		readFields((GroupConfig) event, input, version);
	}
}
