/*
 * Pair of ints that reports itself both as a null and as a primitive value.
 */
package server;

final class IntPair extends VariantSize {

    @Override
    public boolean isNull() { return true; }

    IntPair(final int first, final int second) {
        super(first, second);
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

}
