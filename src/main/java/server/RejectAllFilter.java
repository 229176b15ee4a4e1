/*
 * A constant filter that never matches: matches and isTrue both return false.
 */
package server;

final class RejectAllFilter extends ConditionFilter {
    @Override
    public boolean matches(Condition condition) {
        return false;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public boolean isTrue() {
        return false;
    }
}
