package server;

/**
 * Associates an integer value with the annotated element.
 */
public @interface IntValue {
    /**
     * The element has no default, so every use must give a value.
     */
    public abstract int value();
}
