package server;

/**
 * Stateless singleton accepting live channels that belong to a channel group (a device's barge
 * room). filter casts, so a non-AsteriskChannel throws ClassCastException.
 */
public class DeviceKey implements ObjectFilter {
    public static final DeviceKey INSTANCE = new DeviceKey();

    private DeviceKey() {
    }

    public boolean accepts(AsteriskChannel channel) {
        return !channel.isDead() && channel.getBargeRoom() != null;
    }

    @Override
    public boolean filter(Object object) {
        return accepts((AsteriskChannel) object);
    }
}
