/*
 * Static table of canonical string instances. Class loading interns a fixed list of common strings
 * plus every four-digit number, and getPooled swaps an equal string for its pooled instance, so
 * equal values can share one object.
 */
package server;

import java.util.HashMap;

/**
 * A simple pool of common constant Strings.
 */
public class StringPool {

	/**
	 * Plain HashMap with no synchronization; each key maps to the same interned string. It is
	 * filled by the static block, and any later internAll call changes it.
	 */
	private static final HashMap pool = new HashMap();

	static {

		//common channel names
		internAll("");
		internAll("SIP");
		internAll("N/A");
		internAll("peer");
		internAll("SIPPeers1");
		internAll("Unmonitored");
		internAll("-none-");

		// A repeated entry, such as oe_filter_ext, overwrites its key with the same instance.
		internAll("oe_show_detail", "oe_show_state", "oe_agent_view_status", "oe_xfer_to", "oe_filter_ext", "oe_filter_ext",
				"oe_xfer_to_vm", "oe_group_vm", "oe_group_page", "oe_intercom", "oe_barge", "oe_record", "oe_xfer_from",
				"oe_agent_change_status", "oe_group_intercom", "pe_xfer_to", "pe_xfer_from", "pe_record", "acd_listen2my_calls",
				"ext_call_forwarding", "pe_view_conf1", "acd_view_q", "acd_delete_my_calls", "pe_view_conf2", "pe_view_conf3",
				"pe_view_conf4", "acd_rec_my_calls", "pe_km_conf1", "ext_set_ring_seconds", "vm_email_attachments", "acd_view_reports",
				"acd_listen2others_calls", "acd_agent_login_logout", "acd_add_q", "acd_edit_q", "pe_km_conf2", "pe_km_conf3",
				"pe_km_conf4", "acd_press_to_accept", "acd_q_ignore_if_busy", "acd_rec_others_calls", "acd_delete_others_calls",
				"pe_view_conf5", "pe_add_xmpp", "pe_km_conf5", "acd_delete_q", "acd_clear_q_stats", "acd_q_auto_logoff",
				"pe_view_voicemail", "vm_disable_voicemail", "pe_chat");

		internAll("false", "true", "True", "yes", "no");
		internAll("UNKNOWN");

		// all four-digit numbers
		for (int i = 1000; i < 10000; i++) {
			// Covers 1000 through 9999, which is 9000 entries. Interning before internAll does no
			// harm, because intern returns the same instance both times.
			final String number = Integer.toString(i).intern();
			internAll(number);
		}
	}

	/**
	 * A null element throws NullPointerException at intern, and any strings already added stay
	 * pooled.
	 */
	public static final void internAll(final String... innocentStrings) {
		for (final String innocentString : innocentStrings) {
			final String internedString = innocentString.intern();
			pool.put(internedString, internedString);
		}
	}

	/** @return the pooled instance equal to referenceString, or referenceString itself if none is pooled */
	public static String getPooled(final String referenceString)
	{
		if (referenceString == null)
			return referenceString;
		// Lookup is by equals, so a newly built "1234" returns the pooled instance.
		final String interned = (String)pool.get(referenceString);
		if (interned != null) return interned;
		return referenceString;
	}

}
