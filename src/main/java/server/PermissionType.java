/*
 * Closed set of permission constants, each built with a string id, a numeric code and an on or off
 * flag, and entered on construction into three static maps keyed by code, id and key. A permission
 * travels on the wire as a single code byte through write and read, in configuration XML as a code
 * attribute through writeTo and fromConfig, and by name through fromId. Lookups of an unknown
 * value give UNKNOWN, except fromConfig, which gives null.
 */
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PermissionType extends OutboundWriter
{

    private static final int CODE_0 = 0;

    private static final int CODE_1 = 1;

    private static final int CODE_2 = 2;

    private static final int CODE_3 = 3;

    private static final int CODE_4 = 4;

    private static final int CODE_5 = 5;

    private static final int CODE_6 = 6;

    private static final int CODE_7 = 7;

    private static final int CODE_8 = 8;

    private static final int CODE_9 = 9;

    private static final int CODE_10 = 10;

    private static final int CODE_11 = 11;

    private static final int CODE_12 = 12;

    private static final int CODE_13 = 13;

    private static final int CODE_14 = 14;

    private static final int CODE_15 = 15;

    private static final int CODE_16 = 16;

    private static final int CODE_17 = 17;

    private static final int CODE_18 = 18;

    private static final int CODE_19 = 19;

    private static final int CODE_20 = 20;

    private static final int CODE_21 = 21;

    private static final int CODE_22 = 22;

    private static final int CODE_23 = 23;

    private static final int CODE_24 = 24;

    private static final int CODE_25 = 25;

    private static final int CODE_26 = 26;

    private static final int CODE_27 = 27;

    private static final int CODE_28 = 28;

    private static final int CODE_29 = 29;

    private static final int CODE_30 = 30;

    private static final int CODE_31 = 31;

    private static final int CODE_32 = 32;

    private static final int CODE_33 = 33;

    private static final int CODE_34 = 34;

    private static final int CODE_35 = 35;

    private static final int CODE_36 = 36;

    private static final int CODE_37 = 37;

    private static final int CODE_38 = 38;

    private static final int CODE_39 = 39;

    private static final int CODE_40 = 40;

    private static final int CODE_41 = 41;

    private static final int CODE_42 = 42;

    private static final int CODE_43 = 43;

    private static final int CODE_44 = 44;

    private static final int CODE_45 = 45;

    private static final int CODE_46 = 46;

    private static final int CODE_47 = 47;

    private static final int CODE_48 = 48;

    private static final int CODE_50 = 50;

    private static final int CODE_51 = 51;

    private static final int CODE_52 = 52;

    /**
     * Values for the type field: the oe_ permissions are built with FLAG_ON, all others with
     * FLAG_OFF.
     */
    public static final int FLAG_ON = 1;

    public static final int FLAG_OFF = 0;

    /**
     * The maps are declared before the constants so they exist when each constructor calls
     * register; declared after them, class initialization would fail with a NullPointerException.
     * Codes are stored as autoboxed Integer keys.
     */
    private static final Map codeMap = new HashMap();

    private static final Map idMap = new HashMap();

    /**
     * fromId reads this map, and every constant here has a key equal to its id.
     */
    private static final Map keyMap = new HashMap();

    /**
     * Codes are unique across all constants, so each codeMap entry leads back to exactly one
     * permission; source order does not follow code order.
     */
    public static final PermissionType CHANGE_STATUS_AGENT = new PermissionType(
            "oe_agent_change_status", 1, FLAG_ON);

    public static final PermissionType VIEW_STATUS_AGENT = new PermissionType(
            "oe_agent_view_status", 2, FLAG_ON);

    public static final PermissionType BARGE = new PermissionType("oe_barge",
            3, FLAG_ON);

    public static final PermissionType FILTER_EXT = new PermissionType(
            "oe_filter_ext", 4, FLAG_ON);

    public static final PermissionType GROUP_INTERCOM = new PermissionType(
            "oe_group_intercom", 5, FLAG_ON);

    public static final PermissionType GROUP_PAGE = new PermissionType(
            "oe_group_page", 6, FLAG_ON);

    public static final PermissionType GROUP_VM = new PermissionType(
            "oe_group_vm", 7, FLAG_ON);

    public static final PermissionType INTERCOM = new PermissionType(
            "oe_intercom", 8, FLAG_ON);

    public static final PermissionType RECORD_OE = new PermissionType(
            "oe_record", 9, FLAG_ON);

    public static final PermissionType SHOW_DETAIL = new PermissionType(
            "oe_show_detail", 10, FLAG_ON);

    public static final PermissionType SHOW_STATE = new PermissionType(
            "oe_show_state", 11, FLAG_ON);

    public static final PermissionType XFER_FROM_OE = new PermissionType(
            "oe_xfer_from", 12, FLAG_ON);

    public static final PermissionType XFER_TO_OE = new PermissionType(
            "oe_xfer_to", 13, FLAG_ON);

    public static final PermissionType XFER_TO_VM_OE = new PermissionType(
            "oe_xfer_to_vm", 14, FLAG_ON);

    /**
     * Declared before XFER_FROM_PE and XFER_TO_PE but holds the higher code 17; lookups go by
     * code, so source order does not matter.
     */
    public static final PermissionType RECORD_PE = new PermissionType(
            "pe_record", 17, FLAG_OFF);

    public static final PermissionType XFER_FROM_PE = new PermissionType(
            "pe_xfer_from", 15, FLAG_OFF);

    public static final PermissionType XFER_TO_PE = new PermissionType(
            "pe_xfer_to", 16, FLAG_OFF);

    /**
     * Result for unknown codes and ids; no other constant uses code 0.
     */
    public static final PermissionType UNKNOWN = new PermissionType("unknown",
            CODE_0, FLAG_OFF);

    /**
     * The five pe_view_conf entries take codes 18 to 22, and the matching pe_km_conf entries take
     * 23 to 27.
     */
    public static final PermissionType PE_VIEW_CONF1 = new PermissionType(
            "pe_view_conf1", 18, FLAG_OFF);

    public static final PermissionType PE_VIEW_CONF2 = new PermissionType(
            "pe_view_conf2", 19, FLAG_OFF);

    public static final PermissionType PE_VIEW_CONF3 = new PermissionType(
            "pe_view_conf3", 20, FLAG_OFF);

    public static final PermissionType PE_VIEW_CONF4 = new PermissionType(
            "pe_view_conf4", 21, FLAG_OFF);

    public static final PermissionType PE_VIEW_CONF5 = new PermissionType(
            "pe_view_conf5", 22, FLAG_OFF);

    /**
     * The permission every login holds; PermissionManager puts it first in each personal list
     * that has none. Code 49, between the voicemail and the conference window permissions.
     */
    public static final PermissionType DEFAULT = new PermissionType(
            "default", 49, FLAG_OFF);
    /**
     * Together with PE_VIEW_VOICEMAIL (51) and PE_CHAT (52), this holds one of the highest codes.
     */
    public static final PermissionType PE_VIEW_CONF_WINDOW = new PermissionType(
            "pe_view_conf_window", 50, FLAG_OFF);

    public static final PermissionType PE_KM_CONF1 = new PermissionType(
            "pe_km_conf1", 23, FLAG_OFF);

    public static final PermissionType PE_KM_CONF2 = new PermissionType(
            "pe_km_conf2", 24, FLAG_OFF);

    public static final PermissionType PE_KM_CONF3 = new PermissionType(
            "pe_km_conf3", 25, FLAG_OFF);

    public static final PermissionType PE_KM_CONF4 = new PermissionType(
            "pe_km_conf4", 26, FLAG_OFF);

    public static final PermissionType PE_KM_CONF5 = new PermissionType(
            "pe_km_conf5", 27, FLAG_OFF);

    public static final PermissionType PE_ADD_XMPP = new PermissionType(
            "pe_add_xmpp", 28, FLAG_OFF);

    /**
     * The acd_ group takes codes 29 to 44 in declaration order, followed by the ext_ entries at 45
     * and 46 and the vm_ entries at 47 and 48.
     */
    public static final PermissionType ACD_ADD_Q = new PermissionType(
            "acd_add_q", 29, FLAG_OFF);

    public static final PermissionType ACD_AGENT_LOGIN_LOGOUT = new PermissionType(
            "acd_agent_login_logout", 30, FLAG_OFF);

    public static final PermissionType ACD_CLEAR_Q_STATS = new PermissionType(
            "acd_clear_q_stats", 31, FLAG_OFF);

    public static final PermissionType ACD_DELETE_MY_CALLS = new PermissionType(
            "acd_delete_my_calls", 32, FLAG_OFF);

    public static final PermissionType ACD_DELETE_OTHERS_CALLS = new PermissionType(
            "acd_delete_others_calls", 33, FLAG_OFF);

    public static final PermissionType ACD_DELETE_Q = new PermissionType(
            "acd_delete_q", 34, FLAG_OFF);

    public static final PermissionType ACD_EDIT_Q = new PermissionType(
            "acd_edit_q", 35, FLAG_OFF);

    public static final PermissionType ACD_LISTEN2MY_CALLS = new PermissionType(
            "acd_listen2my_calls", 36, FLAG_OFF);

    public static final PermissionType ACD_LISTEN2OTHERS_CALLS = new PermissionType(
            "acd_listen2others_calls", 37, FLAG_OFF);

    public static final PermissionType ACD_PRESS_TO_ACCEPT = new PermissionType(
            "acd_press_to_accept", 38, FLAG_OFF);

    public static final PermissionType ACD_Q_AUTO_LOGOFF = new PermissionType(
            "acd_q_auto_logoff", 39, FLAG_OFF);

    public static final PermissionType ACD_Q_IGNORE_IF_BUSY = new PermissionType(
            "acd_q_ignore_if_busy", 40, FLAG_OFF);

    public static final PermissionType ACD_REC_MY_CALLS = new PermissionType(
            "acd_rec_my_calls", 41, FLAG_OFF);

    public static final PermissionType ACD_REC_OTHERS_CALLS = new PermissionType(
            "acd_rec_others_calls", 42, FLAG_OFF);

    public static final PermissionType ACD_VIEW_Q = new PermissionType(
            "acd_view_q", 43, FLAG_OFF);

    public static final PermissionType ACD_VIEW_REPORTS = new PermissionType(
            "acd_view_reports", 44, FLAG_OFF);

    public static final PermissionType EXT_CALL_FORWARDING = new PermissionType(
            "ext_call_forwarding", 45, FLAG_OFF);

    public static final PermissionType EXT_SET_RING_SECONDS = new PermissionType(
            "ext_set_ring_seconds", 46, FLAG_OFF);

    public static final PermissionType VM_DISABLE_VOICEMAIL = new PermissionType(
            "vm_disable_voicemail", 47, FLAG_OFF);

    public static final PermissionType VM_EMAIL_ATTACHMENTS = new PermissionType(
            "vm_email_attachments", 48, FLAG_OFF);

    public static final PermissionType PE_VIEW_VOICEMAIL = new PermissionType(
            "pe_view_voicemail", 51, FLAG_OFF);

    public static final PermissionType PE_CHAT = new PermissionType(
            "pe_chat", 52, FLAG_OFF);


    /**
     * Wire and config identifier; read takes it from a single byte, and every code here lies
     * between 0 and 52.
     */
    public final int code;
    public final String id;
    /**
     * FLAG_ON or FLAG_OFF, fixed per constant.
     */
    public final int type;
    public final String key;
    /**
     * False for every constant here, since each is built through the three-argument constructor.
     */
    public final boolean persistent;

    /**
     * HashMap.put replaces an earlier entry with the same code, id or key, so these must stay
     * distinct, as they are for the constants.
     */
    private static void register(PermissionType permission) {
        codeMap.put(permission.code, permission);
        idMap.put(permission.id, permission);
        keyMap.put(permission.key, permission);
    }
    static PermissionType read(StreamDataReader reader) throws IOException {
        // The byte is widened to int before the lookup because a Byte key never equals the Integer
        // keys in codeMap; for example byte 12 finds XFER_FROM_OE.
        byte code = reader.readByte();
        PermissionType permission = (PermissionType) codeMap.get((int) code);
        if (permission == null) {
            // With assertions enabled an unknown code throws AssertionError; without them it reads
            // as UNKNOWN.
            assert false;
            return UNKNOWN;
        }
        return permission;


    }

    private PermissionType(String id, int code, int type) {
        // The id doubles as the key, so fromId accepts the same string that toString prints.
        this(id, id, code, type, false);
    }

    private PermissionType(String id, int code, int type, boolean persistent) {
        this(id, id, code, type, persistent);
    }

    private PermissionType(String id, String key, int code, int type, boolean persistent) {
        this.id = id;
        this.key = key;
        this.code = code;
        this.type = type;
        this.persistent = persistent;
        // Registration happens inside the constructor, so every constant is in all three maps once
        // class initialization completes.
        register(this);
    }

    /**
     * Prints the id, for example "oe_barge" for BARGE.
     */
    public String toString() {
        return this.id;
    }

    @Override
    public void write(PacketWriter pw) throws IOException {
        // A single byte holding the code, the form that read consumes.
        pw.writeByte(this.code);
    }
    public static PermissionType fromId(String id) {
        PermissionType permission;
        // Looks up by key, which equals the id for every constant; an unrecognized or null id
        // gives UNKNOWN.
        permission = (PermissionType) keyMap.get(id);
        return permission != null ? permission : UNKNOWN;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;

        } else if (getClass() != o.getClass()) {
            // Requires exactly the same class, so an instance of a subclass never equals a
            // PermissionType.
            return false;
        } else {
            PermissionType permissionType = (PermissionType) o;
            // Equal when code, type, id and key all match, with ids and keys compared null-safely
            // through sameText.
            return this.code != permissionType.code ? false : (this.type != permissionType.type ? false : (!this.sameText(this.id, permissionType.id) ? false : this.sameText(this.key, permissionType.key)));
        }

    }

    /**
     * Two nulls count as the same text; a null and a non-null never do.
     */
    private boolean sameText(String id, String other) {
        return id == null ? other == null : id.equals(other);
    }

    public void writeTo(XmlWriter messageBuilder) {
        // Emits the code as the only attribute before endElement; fromConfig reads that same
        // attribute back.
        messageBuilder.attribute("code", this.code);
        messageBuilder.endElement();
    }

    public static PermissionType fromConfig(XmlElement element) {
        // An unknown code gives null here, not UNKNOWN as in read and fromId.
        return (PermissionType) codeMap.get(element.getInt("code"));
    }


}
