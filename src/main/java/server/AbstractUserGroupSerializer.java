/*
 * Reads, writes and compares GroupSettings records by adding a groupId field after the fields
 * PermissionSerializer handles. Each override for a broader type (LoginConfig, AbstractEvent)
 * casts its argument to GroupSettings and hands it to the typed method here. As a result the
 * parent's fields are always processed before groupId.
 */
package server;

import java.io.IOException;

/**
 * Marshaler/unmarshaler for data transfer objects. Versioning is used to
 * recognize changes in data format.
 */
public class AbstractUserGroupSerializer extends PermissionSerializer {

	public static final AbstractUserGroupSerializer INSTANCE = new AbstractUserGroupSerializer();

  public void readFields(GroupSettings obj, RecordInput in, int version)
      throws IOException {
    // The parent's fields are read first, so the stream order is parent fields then groupId;
    // writeFields must keep the same order.
    super.readFields(obj, in, version);
    obj.groupId = in.readJid();
  }

  public void writeFields(GroupSettings obj, PacketWriter out) throws IOException {
    super.writeFields(obj, out);
    out.writeJid(obj.groupId);
  }

  /**
   * Equal when both are the same reference, or when both are non-null, the parent fields match and
   * the groupIds are equal; two null groupIds count as equal.
   */
  protected boolean equalFields(GroupSettings obj, Object o2,
      boolean checkId) {
    if (obj == o2) {
      return true;
    }
    if (obj == null || o2 == null) {
      return false;
    }
    if (!super.equalFields(obj, o2, checkId)) {
      return false;
    }
    // If o2 is not a GroupSettings, this cast throws ClassCastException.
    GroupSettings other = (GroupSettings) o2;

    if (obj.groupId == null) {
      if (other.groupId != null) {
        return false;
      }
    } else if (!obj.groupId.equals(other.groupId)) {
      return false;
    }
    return true;
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public GroupSettings createEmpty() {
    return new GroupSettings();
  }

  @Override
  public String getEventName() {
    return "AbstractUserGroup";
  }

  @Override
  protected boolean equalFields(LoginConfig d, Object o2, boolean checkId) {
    return equalFields((GroupSettings) d, o2, checkId);
  }

  @Override
  public void writeFields(LoginConfig d, PacketWriter out) throws IOException {
    writeFields((GroupSettings) d, out);
  }

  /**
   * Overrides from here on cast to GroupSettings, so any other subtype throws ClassCastException.
   */
  @Override
  public void readFields(LoginConfig d, RecordInput in, int version) throws IOException {
    readFields((GroupSettings) d, in, version);
  }

  @Override
  protected boolean sameKind(AbstractEvent d, Object o2, boolean checkId) {
    return equalFields((GroupSettings) d, o2, checkId);
  }

  @Override
  public void writeEnvelope(AbstractEvent d, PacketWriter out) throws IOException {
    writeFields((GroupSettings) d, out);
  }

  @Override
  public void readFields(AbstractEvent obj, RecordInput in, int version)
      throws IOException {
    readFields((GroupSettings) obj, in, version);
  }
}
