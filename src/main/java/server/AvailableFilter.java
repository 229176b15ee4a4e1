package server;

/**
 * Stateless singleton accepting channels that can be used: not dead and not hung up.
 * filter casts, so a non-AsteriskChannel throws ClassCastException.
 */
public class AvailableFilter implements ObjectFilter {
    public static final AvailableFilter INSTANCE = new AvailableFilter();

    private AvailableFilter() {
    }

    public boolean accepts(AsteriskChannel channel) {
        return !channel.isDead() && channel.getState() != ChannelStatus.HUNGUP;
    }

    @Override
    public boolean filter(Object object) {
        return accepts((AsteriskChannel) object);
    }
}
