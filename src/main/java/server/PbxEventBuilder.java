/*
 * Parses one PBX event line of the form Name<tag>value</tag>... into a SessionEvent. The text
 * before the first '<' becomes the event name, stored lowercased under event in the tag map, and
 * the registry builds the event, which is then timestamped. Null, blank or unnamed lines give
 * null.
 */
package server;

import java.util.HashMap;
import java.util.Map;

class PbxEventBuilder {

    public static SessionEvent buildEvent(PbxEventRegistry registry, String line) {
        if (line == null)
            return null;
        String text = line.trim();
        
        if (text.length() == 0)
            return null;

        int eventStart = text.indexOf('<');
        // For Hangup<channel>x</channel>, eventStart is 6; a value of 0 (no name) or -1 (no tag)
        // returns null.
        if (eventStart < 1)
            return null;

        String eventName = text.substring(0, eventStart);
        Map tags = parseTags(text.substring(eventStart));
        // Lower IS IMPORTANT
        tags.put("event", eventName.toLowerCase());

        SessionEvent evt = registry.createEvent(registry, tags);
        if (evt != null) {
            evt.setTimestamp(VersionStamp.now());
        } else {
            System.err.println("UNKNWON LINE: " + line);
        }

        return evt;
    }

    private static Map parseTags(String line) {
        Map map = new HashMap();
        if (line == null) {
            return map;
        }
        String rest = line.trim();
        while (rest.length() > 0) {
            if (rest.charAt(0) != '<') {
               // Text that is not a tag stops parsing and keeps the tags read so far, except a
               // '</Peer>PeerStatus>' run, which gets its missing '<' before the whole line is
               // reparsed.
               if (line.contains("</Peer>PeerStatus>")) {
                   return parseTags(line.replace("</Peer>PeerStatus>", "</Peer><PeerStatus>"));
               }
                System.out.println("PBXtraEventBuilder: Wrong line: " + line + " woraround is required");
               break;
            }
            int j = rest.indexOf('>');
            assert j>0;
            if (j < 0)
                break;
            String tag = rest.substring(1, j);
            String tag2 = "</" + tag + '>';
            j = rest.indexOf(tag2);
            assert j>0;
            if (j < 0)
                break;
            // The value starts after '<' + tag + '>', which is the tag length plus 2 characters.
            String value = rest.substring(2 + tag.length(), j);
            map.put(tag.toLowerCase().intern(), new String(value));
            rest = rest.substring(j + tag2.length());
        } // while
        return map;
    }

}
