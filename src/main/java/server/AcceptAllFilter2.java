package server;

/**
 * Constant filter that matches every condition without inspecting it.
 */
final class AcceptAllFilter2 extends ChannelFilter2 {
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
