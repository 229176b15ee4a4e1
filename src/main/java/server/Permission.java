/*
 * Fixed set of named permissions, each built once during class initialization with a name and
 * three flags: visible, active and restricted. The two-argument constructor sets visible and
 * active to false and takes only restricted; the four-argument one sets all three. of() finds a
 * permission by a PermissionType's id through the shared registry.
 */
package server;

/**
 * Permission name.
 */
public class Permission extends NamedValue
{
    /**
     * One registry shared by every Permission. getRegistry() and getType() both return it.
     */
    public static final IdMapReader REGISTRY = new IdMapReader(184);

    /**
     * Short form: visible and active false, restricted true.
     */
    public static final Permission UNKNOWN = new Permission("unknown", true);

    /**
     * ACD permissions, all short form with restricted true, so none is visible.
     */
    public static final Permission ACD_ADD_Q = new Permission("acd_add_q", true);
    public static final Permission ACD_AGENT_LOGIN_LOGOUT = new Permission("acd_agent_login_logout", true);
    public static final Permission ACD_CLEAR_Q_STATS = new Permission("acd_clear_q_stats", true);
    public static final Permission ACD_DELETE_MY_CALLS = new Permission("acd_delete_my_calls", true);
    public static final Permission ACD_DELETE_OTHERS_CALLS = new Permission("acd_delete_others_calls", true);
    public static final Permission ACD_DELETE_Q = new Permission("acd_delete_q", true);
    public static final Permission ACD_EDIT_Q = new Permission("acd_edit_q", true);
    public static final Permission ACD_LISTEN2MY_CALLS = new Permission("acd_listen2my_calls", true);
    public static final Permission ACD_LISTEN2OTHERS_CALLS = new Permission("acd_listen2others_calls", true);
    public static final Permission ACD_PRESS_TO_ACCEPT = new Permission("acd_press_to_accept", true);
    public static final Permission ACD_Q_AUTO_LOGOFF = new Permission("acd_q_auto_logoff", true);
    public static final Permission ACD_Q_IGNORE_IF_BUSY = new Permission("acd_q_ignore_if_busy", true);
    public static final Permission ACD_REC_MY_CALLS = new Permission("acd_rec_my_calls", true);
    public static final Permission ACD_REC_OTHERS_CALLS = new Permission("acd_rec_others_calls", true);
    public static final Permission ACD_VIEW_Q = new Permission("acd_view_q", true);
    public static final Permission ACD_VIEW_REPORTS = new Permission("acd_view_reports", true);

    public static final Permission EXT_CALL_FORWARDING = new Permission("ext_call_forwarding", true);
    public static final Permission EXT_SET_RING_SECONDS = new Permission("ext_set_ring_seconds", true);

    /**
     * Long form: visible true, active false, restricted false.
     */
    public static final Permission OE_AGENT_CHANGE_STATUS = new Permission("oe_agent_change_status", true, false, false);
    public static final Permission OE_AGENT_VIEW_STATUS = new Permission("oe_agent_view_status", true, false, false);
    public static final Permission OE_BARGE = new Permission("oe_barge", true, false, false);
    public static final Permission OE_FILTER_EXT = new Permission("oe_filter_ext", true, false, false);
    /**
     * Short form with restricted false: not visible and not restricted.
     */
    public static final Permission OE_GROUP_INTERCOM = new Permission("oe_group_intercom", false);
    public static final Permission OE_GROUP_PAGE = new Permission("oe_group_page", false);
    public static final Permission OE_GROUP_VM = new Permission("oe_group_vm", false);
    public static final Permission OE_INTERCOM = new Permission("oe_intercom", false);
    public static final Permission OE_RECORD = new Permission("oe_record", true, false, false);
    public static final Permission OE_SHOW_DETAIL = new Permission("oe_show_detail", true, false, false);
    public static final Permission OE_SHOW_STATE = new Permission("oe_show_state", true, false, false);
    public static final Permission OE_XFER_FROM = new Permission("oe_xfer_from", true, false, false);
    public static final Permission OE_XFER_TO = new Permission("oe_xfer_to", true, false, false);
    public static final Permission OE_XFER_TO_VM = new Permission("oe_xfer_to_vm", true, false, false);
    public static final Permission PE_ADD_XMPP = new Permission("pe_add_xmpp", true);

    public static final Permission PE_KM_CONF1 = new Permission("pe_km_conf1", true);
    public static final Permission PE_KM_CONF2 = new Permission("pe_km_conf2", true);
    public static final Permission PE_KM_CONF3 = new Permission("pe_km_conf3", true);
    public static final Permission PE_KM_CONF4 = new Permission("pe_km_conf4", true);
    public static final Permission PE_KM_CONF5 = new Permission("pe_km_conf5", true);
    /**
     * Visible and restricted, unlike the OE permissions built the same way with restricted false.
     */
    public static final Permission PE_RECORD = new Permission("pe_record", true, false, true);
    public static final Permission PE_VIEW_CONF1 = new Permission("pe_view_conf1", true);
    public static final Permission PE_VIEW_CONF2 = new Permission("pe_view_conf2", true);
    public static final Permission PE_VIEW_CONF3 = new Permission("pe_view_conf3", true);
    public static final Permission PE_VIEW_CONF4 = new Permission("pe_view_conf4", true);
    public static final Permission PE_VIEW_CONF5 = new Permission("pe_view_conf5", true);
    public static final Permission PE_VIEW_CONF_WINDOW = new Permission("pe_view_conf_window", true);
    public static final Permission PE_XFER_FROM = new Permission("pe_xfer_from", true, false, true);
    public static final Permission PE_XFER_TO = new Permission("pe_xfer_to", true, false, true);

    public static final Permission VM_DISABLE_VOICEMAIL = new Permission("vm_disable_voicemail", true);
    public static final Permission VM_EMAIL_ATTACHMENTS = new Permission("vm_email_attachments", true);
    /**
     * Its name is camelCase, unlike the others, so a lookup by name must use this exact spelling.
     */
    public static final Permission STORE_PUBLIC_CONFIG = new Permission("storePublicConfig", false);
    public static final Permission URL_LAUNCHER = new Permission("url_launcher", true, false, false);

    public static final Permission PE_AGENT_VIEW_STATUS = new Permission("pe_agent_view_status", true, false, true);

    public static final Permission OUTLOOK = new Permission("outlook", true, false, false);
    public static final Permission WINDOW_OE = new Permission("window_oe", true, false, false);
    public static final Permission WINDOW_PC = new Permission("window_pc", true, false, false);
    public static final Permission WINDOW_CHAT = new Permission("window_chat", true, false, false);
    public static final Permission PE_SHOW_STATE = new Permission("pe_show_state", true, false, true);
    public static final Permission PE_SHOW_DETAIL = new Permission("pe_show_detail", true, false, true);
    public static final Permission QUICK_DIAL = new Permission("quick_dial", true, false, false);
    public static final Permission PE_VIEW_VOICEMAIL = new Permission("pe_view_voicemail", true);
    public static final Permission PE_CHAT = new Permission("pe_chat", true);

    /**
     * Static fields initialize in textual order, so this is assigned only after every constant
     * above has been built; until then it is null.
     */
    public static final IdMapReader BASE_REGISTRY = REGISTRY;

    public static Permission of(PermissionType key)
    {
        // Uses key.id, not the key's name; the result is cast to Permission.
        return (Permission) BASE_REGISTRY.lookup(key.id);
    }
    
    /**
     * The only mutable flag; every constant here starts with it false.
     */
    private boolean active;
    public final boolean visible;

    private final boolean restricted;

    /**
     * The boolean is restricted, not visible.
     */
    private Permission(String name, boolean restricted)
    {
        this(name, false, false, restricted);
    }

    /**
     * Order is name, visible, active, restricted.
     */
    private Permission(String name, boolean visible, boolean active, boolean restricted)
    {
        super(name);
        this.active = active;
        this.visible = visible;
        this.restricted = restricted;
    }

    public boolean isRestricted()
    {
        return restricted;
    }

    @Override
    public IdMapReader getRegistry()
    {
        return REGISTRY;
    }

    /**
     * Changes this shared constant for every user of it.
     */
    public void disable()
    {
        active = false;
    }

    public final boolean isActive()
    {
        return active;
    }

    @Override
    public VariantType getType()
    {
        return getRegistry();
    }
}
