package server;

import java.util.Map;

public class DbPutTag extends MessageEventParser {

    public static final String DBPUT_NAME = "dbput";

    @Override
    public String getTagName() {
        return DBPUT_NAME;
    }

    @Override
    public KeyValueEntry createEvent(Object key) {
        return new KeyValueEntry(key);
    }

    public void parse(KeyValueEntry keyValueEntry, Map m1, EventCounter context) {
        super.parse(keyValueEntry, m1, context);
        String param;
        // Each field is set only when its parameter is present; absent ones leave the entry
        // unchanged.
        if ((param = getParam(m1, "family", true, context)) != null) {
            keyValueEntry.setFamily(decodeParam(param, "family"));
        }
        if ((param = getParam(m1, "key", true, context)) != null) {
            keyValueEntry.setKey2(decodeParam(param, "key"));
        }
        if ((param = getParam(m1, "value", true, context)) != null) {
            keyValueEntry.setValue(decodeParam(param, "value"));
        }
    }

    @Override
    public void parse(SessionEvent sessionEvent, Map m1, EventCounter context) {
        // The event must be a KeyValueEntry, as createEvent produces; any other SessionEvent
        // throws ClassCastException.
        parse((KeyValueEntry) sessionEvent, m1, context);
    }
}
