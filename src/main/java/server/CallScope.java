/*
 * Call scopes, each carrying a fixed markup tag that getCode returns.
 */
package server;

public enum CallScope {
    domestic("<DOM/>"), international("<INTL/>");

    private final String type;

    CallScope(String scope) {
        type = scope;
    }

    public String getCode() {
        return type;
    }
}
