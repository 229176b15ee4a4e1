package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpdateConfigAction extends AbstractAction {

    public static final String APPEND = "Append";

    public static final String DEL_CAT = "DelCat";

    public static final String DELETE = "Delete";

    public static final String NEW_CAT = "NewCat";

    public static final String RENAME_CAT = "RenameCat";

    public static final String UPDATE = "Update";

    private static final String NAME = "UpdateConfig";

    private static final String NO = "No";
    private static final String YES = "Yes";

    public static final SequenceIdGenerator ACTION = new SequenceIdGenerator(NAME);

    /**
     * Counter used to add unique identifiers to the entries.
     */
    protected int entryCount = 0;

    /**
     * The entries to be updated.
     */
    protected Map entries;

    /**
     * The key of the entry to be updated.
     */
    protected String key;

    /**
     * New value of the state ("Yes" or "No").
     */
    protected String state;

    /**
     * The category to be updated.
     */
    protected String category;

    /**
     * Constructs a new blank UpdateConfigAction.
     */
    public UpdateConfigAction() {
        super(ACTION);
        entries = new HashMap();
    }

    /**
     * Constructs a new UpdateConfigAction with the given parameters.
     * 
     * @param category the category to be updated.
     * @param key the key of the entry to be updated.
     * @param state the new value of the state.
     */
    public UpdateConfigAction(String category, String key, boolean state) {
        super(ACTION);
        this.category = category;
        this.key = key;
        setState(state);
        entries = new HashMap();
    }

    /**
     * Adds a new entry to the collection of entries to be updated.
     * 
     * @param action the action to be performed for this entry
     * @param cat the category of the new entry
     * @param var the variable of the new entry
     * @param value the value for the variable
     * @param match the extra value of the match for the entry
     */
    public void addEntry(final String action, final String cat, final String var,
            final String value, final String match) {
        int n = entryCount;
        if (action != null) {
            entries.put("Action-" + n, action);
        }
        if (cat != null) {
            entries.put("Cat-" + n, cat);
        }
        if (var != null) {
            entries.put("Var-" + n, var);
        }
        if (value != null) {
            entries.put("Value-" + n, value);
        }
        if (match != null) {
            entries.put("Match-" + n, match);
        }
        entryCount++;
    }

    /**
     * Returns the name of this action, i.e. <code>UpdateConfig</code>.
     * 
     * @return the name of this action, i.e. <code>UpdateConfig</code>.
     */
    public String getAction() {
        return NAME;
    }

    /**
     * Returns the collection of new entries.
     * 
     * @return the collection of new entries.
     */
    public Map getEntries() {
        return entries;
    }

    /**
     * Returns the key of the entry to be updated.
     * 
     * @return the key of the entry to be updated.
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the value for the state.
     * 
     * @return the value for the state.
     */
    public String getState() {
        return state;
    }

    /**
     * Returns the category to be updated.
     * 
     * @return the category to be updated.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the collection of new entries.
     * 
     * @param entries the collection of new entries.
     */
    public void setEntries(final Map entries) {
        this.entries = entries;
        this.entryCount = nextEntryIndex(entries);
    }

    private static int nextEntryIndex(final Map entries) {
        int next = 0;
        for (Iterator it = entries.keySet().iterator(); it.hasNext();) {
            Object k = it.next();
            if (k instanceof String) {
                String s = (String) k;
                try {
                    next = Math.max(next, Integer.parseInt(s.substring(s.lastIndexOf('-') + 1)) + 1);
                } catch (NumberFormatException e) {
                    // not an indexed entry key
                }
            }
        }
        return next;
    }

    /**
     * Sets the key of the entry to be updated.
     * 
     * @param key the key of the entry to be updated.
     */
    public void setKey(final String key) {
        this.key = key;
    }

    /**
     * Sets the value for the state.
     * 
     * @param state the value for the state.
     */
    public void setState(final boolean state) {
        this.state = state ? YES : NO;
    }

    public void setStateName(final String state) {
        this.state = state;
    }

    /**
     * Sets the category to be updated.
     * 
     * @param category the category to be updated.
     */
    public void setCategory(final String category) {
        this.category = category;
    }

}
