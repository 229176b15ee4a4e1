/*
 * Callback interface whose single method takes a Variant.
 */
package server;

public interface ValueConsumer {
    void accept(Variant value);
}
