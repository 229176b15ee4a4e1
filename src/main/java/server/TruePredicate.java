/*
 * A value filter that reports itself as null and matches only values that are null.
 */
package server;

final class TruePredicate extends ValueFilter {

    @Override
    public boolean matches(final Variant expected) {
        assert expected != null;
        // The assertion rejects a Java null. A non-null argument matches only when its isNull()
        // returns true.
        return expected.isNull();
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 1.
        return 1;
    }

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public int compareTo(final Object o) {
        return super.compareIdentity((Variant) o);
    }

}
