/*
 * Session event carrying a handler id, which stays null until setHandler stores one.
 */
package server;

@SuppressWarnings({
        "UnusedDeclaration"
})
public abstract class AttributeHolder extends SessionEvent {
    private ServerId handler;

    public AttributeHolder(Object source) {
        super(source);
    }

    public ServerId getHandler() {
        return handler;
    }

    public void setHandler(ServerId handler) {
        this.handler = handler;
    }
}
