package server;

/**
 * Constant filter that matches no condition, whatever it contains.
 */
final class RejectAllFilter extends ChannelFilter2 {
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
