package server;

/**
 * AttributeHolder that starts with the given initial value.
 */
public class ObjectHolder2 extends AttributeHolder {
    public ObjectHolder2(Object initialValue) {
        super(initialValue);
    }
}
