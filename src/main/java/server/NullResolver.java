/*
 * Namespace context that resolves every key to a null URI.
 */
package server;

final class NullResolver extends NamespaceContext {

    @Override
    public String getUri(String key) {
        return null;
    }
}
