/*
 * Request action named DBGet that carries a family and a key; its target class is
 * DatabaseEntryAction.
 */
package server;

public class DBGetRequest extends AbstractAction implements ClassAction {
    
    private static final String NAME = "DBGet";
    /**
     * Shared type id built from the action name; both constructors pass it to the superclass.
     */
    public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);

    private String family;
    private String key;

    /**
     * Leaves family and key null until the setters fill them.
     */
    public DBGetRequest() {
        super(TYPE);
    }

    public DBGetRequest(String family, String key) {
        super(TYPE);
        this.family = family;
        this.key = key;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    @Override
    public Class getTargetClass() {
        return DatabaseEntryAction.class;
    }

    public String getFamily() {
        return family;
    }

    public String getKey() {
        return key;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
