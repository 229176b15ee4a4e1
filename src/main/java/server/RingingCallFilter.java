/*
 * Stateless filter that accepts a channel when its profile reports isHudCallerAny and its state is
 * RING; filter casts every object to AsteriskChannel.
 */
package server;

public class RingingCallFilter implements ObjectFilter {

    public static final RingingCallFilter INSTANCE = new RingingCallFilter();

    private RingingCallFilter() {
    }


    public boolean accepts(AsteriskChannel o) {
        return o.getProfile().isHudCallerAny() && o.getState() == ChannelStatus.RING;
    }


    @Override
    public boolean filter(Object o) {
        return accepts((AsteriskChannel) o);
    }
}
