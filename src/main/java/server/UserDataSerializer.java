/*
 * Serializer for "UserData" events. It writes and reads the inherited fields, then one UTF data
 * string, and compares events by those fields.
 */
package server;

import java.io.IOException;

public class UserDataSerializer extends PersonalType {
	public static final UserDataSerializer INSTANCE = new UserDataSerializer();

	public String getEventName() {
		return "UserData";
	}

	/**
	 * Delegates to getScope, which returns a new UserData each time.
	 */
	public AbstractEvent createEmpty() {
		return this.getScope();
	}

	public int getVersion() {
		return 0;
	}

	public UserData getScope() {
		return new UserData();
	}

	protected boolean sameKind(AbstractEvent lhsObj, Object rhsObj, boolean ignoreDefaultChannel) {
		return this.equalFields((UserData)lhsObj, rhsObj, ignoreDefaultChannel);
	}

	public void write(AbstractEvent object, PacketWriter out) throws IOException {
		UserData att = (UserData)object;
		this.writeFields(att, out);
	}

	/**
	 * Must mirror writeFields: inherited fields first, then data. Version is used only by the
	 * superclass.
	 */
	public void readFields(UserData attr, RecordInput in, int version) throws IOException {
		super.read(attr, in, version);
		attr.data = in.readUTF();
	}

	public void writeFields(UserData attr, PacketWriter out) throws IOException {
		super.write(attr, out);
		out.writeUTF(attr.data);
	}

	/**
	 * Identical references are equal. One null makes them unequal. Otherwise inherited fields must
	 * match, and data is compared so that two nulls count as equal.
	 */
	protected boolean equalFields(UserData lhs, Object rhs, boolean ignoreDefaultChannel) {
		if(lhs == rhs) {
			return true;
		} else if(lhs != null && rhs != null) {
			if(!super.sameKind(lhs, rhs, ignoreDefaultChannel)) {
				return false;
			} else {
				UserData other = (UserData)rhs;
				if(lhs.data == null) {
					if(other.data != null) {
						return false;
					}
				} else if(!lhs.data.equals(other.data)) {
					return false;
				}

				return true;
			}
		} else {
			return false;
		}
	}

	public void read(AbstractEvent object, RecordInput in, int version) throws IOException {
		UserData att = (UserData)object;
		this.readFields(att, in, version);
	}
}
