/*
 * Records a channel's traffic as an ordered list of text entries tagged by direction, keyed by the
 * channel's host and its session id as they stood at construction.
 */
package server;

import java.util.LinkedList;
import java.util.List;

public class ChatHistory
{

	public final String accountId;

	public final String type;

	/**
	 * Entries stay in the order the add calls arrive, each tagged "out" or "in".
	 */
	public final List entries = new LinkedList();

	public String user;

	public ChatHistory(Channel channel) {
		this.accountId = channel.getHost();
		type = channel.getSession().getId();
	}

	public void addOutgoing(Channel session, Buffer message) {
		this.entries.add(new TraceEntry("out", message.toString()));
	}

	public void addIncoming(Channel session, Buffer message) {
		this.entries.add(new TraceEntry("in", message.toString()));
	}

}
