/*
 * Serializes UserDataRequest objects: the parent's fields first, then the data string as UTF, with
 * equality comparing the parent's fields plus data. Every inherited entry point casts its target
 * to UserDataRequest and delegates, so another type fails with a ClassCastException.
 */
package server;

import java.io.IOException;

public class UserDataRequestHandler extends ActionSerializer {
	public static final UserDataRequestHandler INSTANCE = new UserDataRequestHandler();

	/**
	 * The read order must mirror writeFields, parent fields before data, or data would be taken
	 * from the wrong place in the stream.
	 */
	public void readFields(UserDataRequest target, RecordInput input, int version) throws IOException {
		super.readFields(target, input, version);

		target.data = input.readUTF();
	}

	public void writeFields(UserDataRequest target, PacketWriter output) throws IOException {
		super.writeFields(target, output);

		output.writeUTF(target.data);
	}

	/**
	 * Identity and null checks come before the parent comparison; two requests with null data
	 * count as equal, while null against non-null data does not.
	 */
	protected boolean equalsFields(UserDataRequest target, Object obj, boolean deep) {
		if (target == obj) {
			return true;
		}
		if ((target == null) || (obj == null)) {
			return false;
		}
		if (!super.equalsFields(target, obj, deep)) {
			return false;
		}
		UserDataRequest other = (UserDataRequest) obj;
		if (target.data == null) {
			if (other.data != null) {
				return false;
			}
		} else if (!target.data.equals(other.data)) {
			return false;
		}
		return true;
	}

	/**
	 * Version 0 is passed on to the parent's readFields; the data field itself is read the same
	 * way whatever the version.
	 */
	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public UserDataRequest createEmpty() {
		return new UserDataRequest();
	}

	@Override
	public String getEventName() {
		return "UserDataRequest";
	}

	@Override
	protected boolean equalsFields(ActionDispatcher target, Object obj, boolean deep) {
		return equalsFields((UserDataRequest) target, obj, deep);
	}

	@Override
	public void writeFields(ActionDispatcher target, PacketWriter output) throws IOException {
		writeFields((UserDataRequest) target, output);
	}

	@Override
	public void readFields(ActionDispatcher target, RecordInput input, int version) throws IOException {
		readFields((UserDataRequest) target, input, version);
	}

	@Override
	protected boolean sameKind(AbstractEvent target, Object obj, boolean deep) {
		return equalsFields((UserDataRequest) target, obj, deep);
	}

	@Override
	public void write(AbstractEvent target, PacketWriter output) throws IOException {
		writeFields((UserDataRequest) target, output);
	}

	@Override
	public void read(AbstractEvent target, RecordInput input, int version) throws IOException {
		readFields((UserDataRequest) target, input, version);
	}
}
