package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The members of one conference room, by their MeetMe user number.
 */
public class MemberList {
	private final Context context;
	private final String roomId;
	private final Map members = new TreeMap();

	public MemberList(Context context, String roomId) {
		this.context = context;
		this.roomId = roomId;
	}

	/**
	 * A member with the same user number replaces the earlier one.
	 */
	public void add(RoutingEntry member) {
		members.put(Integer.valueOf(member.getUserNumber()), member);
	}

	public RoutingEntry get(int userNumber) {
		return (RoutingEntry) members.get(Integer.valueOf(userNumber));
	}

	/**
	 * Removes the member only if it is the one stored under its user number.
	 */
	public boolean remove(RoutingEntry member) {
		Integer key = Integer.valueOf(member.getUserNumber());
		if (members.get(key) != member) {
			return false;
		}
		members.remove(key);
		return true;
	}

	public boolean isEmpty() {
		return members.isEmpty();
	}

	/**
	 * A copy, in user number order.
	 */
	public Collection getMembers() {
		return new ArrayList(members.values());
	}

	public void describeTo(Buffer buf) {
		for (Iterator it = members.values().iterator(); it.hasNext();) {
			buf.append("  ").append(roomId).append(": ").append(it.next()).append('\n');
		}
	}
}
