package server;

final class TruePredicate extends Element {

    /**
     * Matches only values that report isNull. expected must not be null.
     */
    @Override
    public boolean matches(final DataValue expected) {
        assert expected != null;
        return expected.isNull();
    }

    /**
     * A constant hash stays consistent with any equals.
     */
    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public int compareTo(final Object o) {
        return super.compareNode((DataValue) o);
    }

}
