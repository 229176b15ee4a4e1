/*
 * Serializer singleton at version 0; with assertions enabled, asking it for an empty object or its
 * event name fails.
 */
package server;

public class ChatType extends ObjectSerializer {

	public static final ChatType INSTANCE = new ChatType();

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public AbstractDefaults createEmpty() {
		assert false;
		return null;
	}

	@Override
	public String getEventName() {
		assert false;
		return "Chat";
	}

}
