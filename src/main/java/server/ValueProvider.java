/*
 * Source that can present itself as a Variant through asNode.
 */
package server;

public interface ValueProvider {
    Variant asNode();
}
