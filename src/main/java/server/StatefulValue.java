/*
 * Scene node holding one presence status for a device id, added to stubs only while the node is
 * alive and a status has been set.
 */
package server;

public class StatefulValue extends SceneNode {

    private final DeviceId owner2;
    private PresenceStatus value;

    protected StatefulValue(Session session, DeviceId owner2) {
        super(session);
        this.owner2 = owner2;
    }

    @Override
    public void onEvent(StubDP collector) {
        if (this.isDead()) {
            return;
        }
        if (this.value == null) {
            return;
        }
        collector.addItem(this.value);
    }

    public PresenceStatus getValue() {
        return this.value;
    }

    @Override
    protected void onVisit(ChangeTracker tracker, Visitor visitor) {
    }

    @Override
    public DeviceId getRoot() {
        return this.owner2;
    }

    public void setValue(PresenceStatus value) {
        // register runs only when the value actually changes, so setting an equal status twice
        // registers once.
        if (!ObjectUtils.equals(this.value, value)) {
            this.value = value;
            this.register();
        }
    }
}
