/*
 * Two-level store: a config name, upper-cased with the default locale, maps to a table from main
 * key to an insertion-ordered list of sub-key strings. addConfigValue creates missing levels and
 * appends, duplicates included, and firstValue returns the earliest entry. For example, adding "a"
 * then "b" under ("sip","host") makes firstValue("SIP","host") return "a".
 */
package server;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MultiKeyStore {
    private final Map store = new HashMap();

    public MultiKeyStore() {
    }

    /**
     * Looks up configName upper-cased with the default locale, as stored; any missing level or empty list returns null.
     */
    public String firstValue(String configName, String mainKey) {
        try {
            Map params = (Map) store.get(configName.toUpperCase());
            List list = (List) params.get(mainKey);
            return (String)list.get(0);
        } catch (Throwable e) {
            return null;
        }
    }

    private Map getOrCreateMap(String configName) {
        String key = configName.toUpperCase();
        Map params = (Map)store.get(key);
        if (params == null) {
            params = new HashMap();
            store.put(key, params);
        }
        return params;
    }

    private List getOrCreateList(String configName, String mainKey) {
        Map params = getOrCreateMap(configName);
        List list = (List) params.get(mainKey);
        if (list == null) {
            // LinkedList keeps insertion order, which firstValue relies on.
            list = new LinkedList();
            params.put(mainKey, list);
        }
        return list;
    }

    public void addConfigValue(String configName, String mainKey, String subKey) {
        List list = getOrCreateList(configName, mainKey);
        list.add(subKey);
    }
}
