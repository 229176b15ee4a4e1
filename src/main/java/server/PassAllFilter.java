package server;

/**
 * Constant filter that matches every condition without inspecting it.
 */
final class PassAllFilter extends ConditionFilter {
    @Override
    public boolean matches(Condition condition) {
        return true;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public boolean isTrue() {
        return true;
    }
}
