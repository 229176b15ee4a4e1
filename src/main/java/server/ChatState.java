/*
 * Maps chat-state codes to enum constants and writes each constant as an element in the chatstates
 * namespace. fromCode builds its lookup table lazily under the class lock and falls back to
 * inactive for codes it does not know. fromPacket scans a stanza's child elements and returns the
 * first one whose name matches a constant, or null if none does.
 */
package server;

import java.util.Collection;
import java.util.HashMap;

/**
 * Chat states of the http://jabber.org/protocol/chatstates namespace.
 */
public enum ChatState
{
    active("active"),
    composing("composing"),
    gone("gone"),
    inactive("inactive"),
    paused("paused");

    /**
     * Filled on the first fromCode call; because that method is synchronized, two threads cannot
     * build the table at the same time.
     */
    private static HashMap byCode;

    private final String code;

    ChatState(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static synchronized ChatState fromCode(String code)
    {
        if (byCode == null)
        {
            byCode = new HashMap();
            for (ChatState value : ChatState.values()) {
                byCode.put(value.getCode(), value);
            }
        }
        ChatState result = (ChatState) byCode.get(code);
        // An unknown or null code yields inactive, never null; for example "typing" maps to
        // inactive.
        return result == null ? inactive : result;
    }

    public void writeState(XmlWriter writer)
    {
        writer.openTag(code).attribute("xmlns", "http://jabber.org/protocol/chatstates").closeDocument();
    }

    public static ChatState fromPacket(StanzaBase packet)
    {
        for (XmlElement element : (Collection<XmlElement>) packet.connection.getChildElements())
        {
            try
            {
                // valueOf throws for names that are not constants; the empty catch skips such
                // children so the loop moves on to the next one.
                ChatState result = valueOf(element.name);
                return result;
            }
            catch (Throwable ignore)
            {}
        }
        return null;
    }
}
