/*
 * AttributeHolder subclass that only passes the request object to its superclass constructor.
 */
package server;

public class ObjectHolder3 extends AttributeHolder {
    public ObjectHolder3(Object request) {
        super(request);
    }
}
