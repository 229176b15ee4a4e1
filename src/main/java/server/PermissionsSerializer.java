/*
 * Serializes HandlerBase permission records under the event name FPermissions at version 0. After
 * the superclass part, writing and reading use one field order: active flag, property map, server
 * name, then version stamp. Both sides must change together, or records will be read misaligned.
 * fieldsEqual counts two records as equal when the superclass check passes and all four fields
 * match, with stamps compared by equalsStamp and two nulls treated as equal.
 */
package server;

import java.io.IOException;

public class PermissionsSerializer extends ObjectSerializer {

	public static final PermissionsSerializer INSTANCE = new PermissionsSerializer();

	public String getEventName() {
		return "FPermissions";
	}

	public int getVersion() {
		return 0;
	}

	public HandlerBase createEmpty() {
		return new HandlerBase();
	}

	public void writeFields(HandlerBase target, PacketWriter out)
			throws IOException {
		super.write(target, out);

		out.writeBoolean(target.active);
		out.writeMapWith(target.properties, null);
		out.writeServerName(target.handler);
		out.writeVersionStamp(target.context);
	}

	public void readFields(HandlerBase target, RecordInput in, int version)
			throws IOException {
		super.read(target, in, version);
		target.active = in.readBoolean();
		target.properties = in.readPermissionMap();
		target.handler = in.readServerName();
		target.context = in.readVersionStamp();
	}

	/**
	 * sameKind is routed through fieldsEqual, which runs super.sameKind first and checks the four
	 * fields after it.
	 */
	protected boolean sameKind(AbstractEvent left, Object b, boolean strict) {
		return fieldsEqual((HandlerBase) left, b, strict);
	}

	protected boolean fieldsEqual(HandlerBase left, Object b, boolean strict) {
		// The same reference, including two nulls, counts as equal before any cast.
		if (left == b) {
			return true;
		}
		if (left == null || b == null) {
			return false;
		}
		if (!super.sameKind(left, b, strict)) {
			return false;
		}
		HandlerBase other = (HandlerBase) b;
		if (left.active != other.active) {
			return false;
		}
		if (left.properties == null) {
			if (other.properties != null) {
				return false;
			}
		} else if (!left.properties.equals(other.properties)) {
			return false;
		}
		if (left.handler == null) {
			if (other.handler != null) {
				return false;
			}
		} else if (!left.handler.equals(other.handler)) {
			return false;
		}
		if (left.context == null) {
			if (other.context != null) {
				return false;
			}
		} else if (!left.context.equalsStamp(other.context)) {
			return false;
		}
		return true;
	}

	/**
	 * write and read cast the event to HandlerBase, so any other event type throws
	 * ClassCastException.
	 */
	public void write(AbstractEvent target, PacketWriter out) throws IOException {
		writeFields((HandlerBase) target, out);
	}

	public void read(AbstractEvent target, RecordInput in, int version)
			throws IOException {
		readFields((HandlerBase) target, in, version);
	}

}
