/*
 * Subscription state with a string code for each constant. fromCode looks states up by code, and
 * fromFlags derives a state from two booleans.
 */
package server;

import java.util.HashMap;
import java.util.Map;

enum SubscriptionState {
	none("none"),
	pending("pending"),
	subscribed("subscribed");
	private SubscriptionState(String s) {
		code = s;
	}
	
	public boolean isSubscribed() {
		return this == subscribed;
	}
	
	private final String code;
	private final static Map byCode = new HashMap();

	private final static void register(SubscriptionState value) {
		byCode.put(value.code, value);
	}
	
	public final static SubscriptionState fromCode(String code) {
		SubscriptionState res = (SubscriptionState) byCode.get(code);
		// An unknown or null code gives none rather than null.
		return res != null ? res :none;
	}

	public String getCode() {
		return code;
	}
	
	static {
		// This runs after every constant exists, so all three codes are in byCode before any
		// lookup.
		register(none);
		register(pending);
		register(subscribed);
	}

	public static SubscriptionState fromFlags(boolean subscribed2, boolean pending2) {
		// Subscribed takes precedence over pending when both flags are true.
		if(subscribed2) return subscribed;
		if(pending2) return pending;
		return none;
	}

}
