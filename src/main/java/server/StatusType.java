package server;

/**
 * presence/status types for user communication
 */
@SuppressWarnings({
        "ClassWithoutNoArgConstructor"
})
public enum StatusType {
    /**
     * At work.
     */
    work("<WORK/>"),
    /**
     * At home.
     */
    home("<HOME/>");

    private final String type;

    /**
     * type expression (XML)
     */
    StatusType(String type) {
        this.type = type;
    }

    public String getCode() {
        // Returns the XML fragment given to the constructor, for example "<WORK/>".
        return type;
    }
}
