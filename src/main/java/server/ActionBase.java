/*
 * Renders manager actions as CRLF-terminated text lines: an action line, an actionid line when the
 * action has an id, the subclass body from writeBody, then an empty line that ends the message.
 */
package server;

import java.util.Iterator;
import java.util.Map;

public abstract class ActionBase {
	private static final String LINE_END = "\r\n";

	/**
	 * The action line comes from the passed action's getAction, not from this class's getAction.
	 * With action SIPShowPeer, no id and peer 100, the text is the action line, a peer: 100 line
	 * and a blank line.
	 */
	public String buildMessage(Action action) {
		Buffer message = BufferFactory.allocateDefault();
		ServerId key = action.getActionId();
		message.append("action: ");
		message.append(action.getAction());
		message.append(LINE_END);
		if (key != null) {
			message.append("actionid: ");
			message.append(key.toString());
			message.append(LINE_END);
		}
		writeBody(message, action);
		message.append(LINE_END);
		return message.toText();
	}

	public abstract String getAction();

	protected abstract void writeBody(Buffer message2, Action action);

	/**
	 * Drops one trailing s from the name, so variables becomes variable. A null map writes
	 * nothing.
	 */
	protected final void writeList(Buffer message2, String nameSingular,
			Map state) {
		if (state == null)
			return;

		writeEntries(
				message2,
				nameSingular.endsWith("s") ? nameSingular.substring(0,
						nameSingular.length() - 1) : nameSingular, state);
	}

	protected final void writeEntries(Buffer message2, String nameSingular,
			Map state) {
		if (state == null)
			return;

		for (Iterator iter = state.entrySet().iterator(); iter.hasNext();) {
			Map.Entry element = (Map.Entry) iter.next();
			message2.append(nameSingular);
			message2.append(": ");
			message2.append(element.getKey());
			message2.append("=");
			// A null value still writes its line, as key= with an empty right side.
			if (element.getValue() != null) {
				message2.append(element.getValue());
			}
			message2.append(LINE_END);
		}
	}

	protected final void writeField(Buffer message2, String key, Object value) {
		// A null value writes no line at all.
		if (value == null)
			return;
		message2.append(key);
		message2.append(": ");
		message2.append(value.toString());
		message2.append(LINE_END);
	}

}
