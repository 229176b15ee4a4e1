/*
 * Filter that accepts every variant and reports itself as empty.
 */
package server;

final class PassThroughFilter extends ValueFilter {

    public boolean isEmpty() {
        return true;
    }

    public boolean matches(Variant variant) {
        return true;
    }

}
