package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Permission record: id, name, extension, a department flag, members keyed by ServerName with
 * string arrays, personal permissions, and group permissions keyed by group name. It is stored
 * both as a binary record and as XML.
 */
public class PermissionGroup {
    public String id;
    public String name;
    public String extension;
    public boolean department;
    public Map members;
    public Map groupPermissions;
    public PermissionType[] personalPermissions;

    /**
     * Reads fields in the same order writeFields writes them. The department flag is always read,
     * so this only lines up with output written while isUnsupported() (the department flag left out) was false.
     */
    public void readFields(RecordInput input, int version)
            throws IOException {
        this.id = input.readUTF();
        this.name = input.readUTF();
        this.extension = input.readUTF();
        this.department = input.readBoolean();

        // A leading true is a null marker: the map stays null and no count or entries follow.
        if (input.readBoolean()) {
            this.members = null;
        } else {
            int size = input.readInt();

            // Sized from the count on the wire. If a key appears twice, the later entry replaces
            // the earlier one.
            this.members = new HashMap(size);

            for (int i = 0; i < size; i++) {
                ServerName member = input.readServerName();

                String[] values = input.readStringArray();

                this.members.put(member, values);
            }
        }

        this.personalPermissions = input.readPermissionTypes();

        // Same null-marker layout as members: true means no map and nothing further for this
        // field.
        if (input.readBoolean()) {
            this.groupPermissions = null;
        } else {
            int size = input.readInt();

            this.groupPermissions = new HashMap(size);

            for (int i = 0; i < size; i++) {
                String group = input.readUTF();

                PermissionType[] values = input.readPermissionTypes();

                this.groupPermissions.put(group, values);
            }
        }
    }

    /**
     * Callers must check shouldWrite first. The assert only runs with -ea, so without it a record
     * is written anyway.
     */
    public void writeFields(PacketWriter out, ConnectionInfo options)
            throws IOException {
        assert (shouldWrite(options));
        out.writeUTF(this.id);
        out.writeUTF(this.name);
        out.writeUTF(this.extension);

        if (!options.isUnsupported()) {
            out.writeBoolean(this.department);
        }

        if (this.members == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            out.writeInt(this.members.size());

            for (Map.Entry entry : (Set<Map.Entry>) this.members.entrySet()) {
                ServerName key = (ServerName) entry.getKey();

                out.writeServerName(key);

                String[] value = (String[]) entry.getValue();

                out.writeStrings(value);
            }

        }

        // When permissions are omitted, a null array still takes this slot, so readers see the
        // same field sequence.
        if (!options.isDisabledFeature()) {
            out.writePermissionTypes(this.personalPermissions);
        } else {
            out.writePermissionTypes((PermissionType[]) null);
        }

        // Omitted permissions are written exactly like a null map, so the reader gets null rather
        // than an empty map.
        if ((this.groupPermissions == null) || (options.isDisabledFeature())) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            out.writeInt(this.groupPermissions.size());

            for (Map.Entry entry : (Set<Map.Entry>) this.groupPermissions.entrySet()) {
                String key = (String) entry.getKey();

                out.writeUTF(key);

                PermissionType[] values = (PermissionType[]) entry.getValue();

                out.writePermissionTypes(values);
            }
        }
    }

    @Override
    public String toString() {
        return "Perimssion[" + this.id + "(" + this.name + "),members=" + this.members + ",pp=" + this.personalPermissions + ",gp=" + this.groupPermissions + "]";
    }

    /**
     * The attributes must come before endElement closes the opening tag. The department flag is
     * not written, and null sections produce no child element.
     */
    public void appendXml(XmlWriter writer) {
        writer.attribute("id", (CharSequence) this.id);
        writer.attribute("name", (CharSequence) this.name);
        writer.attribute("ext", (CharSequence) this.extension);
        writer.endElement();

        if (this.members != null) {
            writeMembers(writer);
        }

        if ((this.personalPermissions != null) && (!writer.getOptions().isDisabledFeature())) {
            writePersonalPermissions(writer);
        }

        if ((this.groupPermissions != null) && (!writer.getOptions().isDisabledFeature())) {
            writeGroupPermissions(writer);
        }
    }

    private void writeGroupPermissions(XmlWriter writer) {
        writer.openTag("groupPermissions").endElement();

        Iterator iterator = this.groupPermissions.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry groupPermission = (Map.Entry) iterator.next();
            PermissionType[] permissions = (PermissionType[]) groupPermission.getValue();

            // Groups with a null array are skipped, so parsing the output gives a map without that
            // key.
            if (permissions == null) {
                continue;
            }

            writer.openTag("group");
            writer.attribute("key", (CharSequence) groupPermission.getKey());
            writer.endElement();
            writePermissions(writer, (PermissionType[]) groupPermission.getValue());
            writer.closeTag("group");
        }

        writer.closeTag("groupPermissions");
    }

    /**
     * Only group children count. The key attribute becomes the map key, and a repeated key keeps
     * the last list.
     */
    private static Map parseGroupPermissions(XmlElement xe) {
        Map map = new HashMap();
        Iterator iterator = xe.getChildElements().iterator();

        while (iterator.hasNext()) {
            XmlElement xmlelement = (XmlElement) iterator.next();

            if (StringUtils.equals("group", xmlelement.name)) {
                map.put(xmlelement.getAttribute("key"), parsePersonalPermissions(xmlelement));
            }
        }

        return map;
    }

    private void writePersonalPermissions(XmlWriter writer) {
        writer.openTag("personalPermissions").endElement();
        writePermissions(writer, this.personalPermissions);
        writer.closeTag("personalPermissions");
    }

    /**
     * Every child element is parsed as a permission whatever its tag name. No children gives a
     * zero-length array, not null.
     */
    private static PermissionType[] parsePersonalPermissions(XmlElement xe) {
        List permissions = new ArrayList();
        Iterator iterator = xe.getChildElements().iterator();

        while (iterator.hasNext()) {
            XmlElement xmlelement = (XmlElement) iterator.next();

            permissions.add(PermissionType.fromConfig(xmlelement));
        }

        return (PermissionType[]) permissions.toArray(new PermissionType[0]);
    }

    /**
     * Neither the array nor its elements may be null.
     */
    private void writePermissions(XmlWriter writer, PermissionType[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            writer.openTag("permission");
            permissions[i].writeTo(writer);
            writer.closeTag("permission");
        }
    }

    private void writeMembers(XmlWriter writer) {
        writer.openTag("members").endElement();

        Iterator iterator = this.members.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entries = (Map.Entry) iterator.next();
            String[] members = (String[]) entries.getValue();

            // Members with a null list are skipped, so they do not come back when the XML is
            // parsed.
            if (members == null) {
                continue;
            }

            writer.openTag("member");
            writer.attribute("key", (ServerName) entries.getKey());
            writeStrings(writer, "member", (String[]) entries.getValue());
            writer.closeTag("member");
        }

        writer.closeTag("members");
    }

    private static Map parseMembers(XmlElement xe) {
        Map map = new HashMap();
        Iterator iterator = xe.getChildElements().iterator();

        while (iterator.hasNext()) {
            XmlElement xmlelement = (XmlElement) iterator.next();

            if (StringUtils.equals("member", xmlelement.name)) {
                map.put(xmlelement.getServerRef("key"), parseMemberList(xmlelement));
            }
        }

        return map;
    }

    private void writeStrings(XmlWriter writer, String tag, String[] strings) {
        for (int i = 0; i < strings.length; i++) {
            writer.openTag(tag).endElement();
            writer.writeText(strings[i]);
            writer.closeTag(tag);
        }
    }

    /**
     * Each child's inner text becomes one entry. No children gives an empty array.
     */
    private static String[] parseMemberList(XmlElement xe) {
        List members = new ArrayList();
        Iterator iterator = xe.getChildElements().iterator();

        while (iterator.hasNext()) {
            XmlElement member = (XmlElement) iterator.next();
            members.add(member.getInnerText());
        }

        return (String[]) members.toArray(new String[0]);
    }

    /**
     * Unknown children are ignored. Sections that are absent stay null, and department is never
     * read, so it stays false.
     */
    public static PermissionGroup fromXml(XmlElement xe) {
        PermissionGroup p = new PermissionGroup();
        p.id = xe.getAttribute("id");
        p.name = xe.getAttribute("name");
        p.extension = xe.getAttribute("ext");

        Iterator iterator = xe.getChildElements().iterator();

        while (iterator.hasNext()) {
            XmlElement xmle = (XmlElement) iterator.next();

            if (StringUtils.equals("members", xmle.name)) {
                p.members = parseMembers(xmle);
            } else if (StringUtils.equals("personalPermissions", xmle.name)) {
                p.personalPermissions = parsePersonalPermissions(xmle);
            } else if (StringUtils.equals("groupPermissions", xmle.name)) {
                p.groupPermissions = parseGroupPermissions(xmle);
            }
        }

        return p;
    }

    /**
     * Department records are always written. Others are written only when permissions are not
     * omitted.
     */
    public boolean shouldWrite(ConnectionInfo options) {
        return (this.department) || (!options.isDisabledFeature());
    }

    /**
     * members, personalPermissions and groupPermissions must all be non-null, or iterating them
     * throws NullPointerException.
     */
    public String toDebugString() {
        Buffer v = BufferFactory.allocateDefault();
        v.append(getClass().getSimpleName()).append('[');
        v.append("id=").append(this.id).append(", ");
        v.append("name=").append(this.name).append(", ");
        v.append("ext=").append(this.extension).append(", ");
        v.append("department=").append(this.department).append(",\n");
        v.append("\t\tmembers={");

        Iterator iterator = this.members.entrySet().iterator();

        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry member = (Map.Entry) iterator.next();
            v.append("\t\t\t").append(member.getKey()).append("=[");

            for (String value : (String[]) member.getValue()) {
                v.append(value).append(", ");
            }

            v.append("]\n");
        }

        v.append("\t\t}\n");
        v.append("\t\tpersonalPermissions=[");

        for (PermissionType k : this.personalPermissions) {
            v.append(k).append(", ");
        }

        v.append("]\n");
        v.append("\t\tgroupPermissions=").append(this.groupPermissions).append("]");
        v.append("\t\tgroupPermissions={");

        iterator = this.groupPermissions.entrySet().iterator();

        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry e = (Map.Entry) iterator.next();
            v.append("\t\t\t").append((String) e.getKey()).append("=[");

            for (PermissionType value : (PermissionType[]) e.getValue()) {
                v.append(value).append(", ");
            }

            v.append("]\n");
        }

        v.append("\t\t}\n");
        return v.toText();
    }
}
