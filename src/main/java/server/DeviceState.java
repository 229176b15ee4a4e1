/*
 * Tracks one PBX device together with the component sessions (keyed by extension key) and client
 * users (keyed by JID) bound to it, plus its channel settings and registration runtime. Structural
 * changes must happen while LinkUtil.inProgress is set, and each real change calls onDeadChanged,
 * which also notifies the registration. sync() then publishes either a ChannelCopy and removes the
 * device from the serializer when it is dead, or a ChannelStateData listing the users reachable
 * through its extensions.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DeviceState extends StackedTask {

    private ChannelSettings channel;

    /**
     * Maps each extension key to its ComponentSession. isValid and sync expect it to stay the same
     * size as users.
     */
    private final Map extensions = new HashMap();

    private final DeviceId device;
    
    private final DeviceRuntime registration;

    private final Map users = new HashMap();

    protected DeviceState(final Context host, final DeviceId device) {
        super(host);
        this.device = device;
        registration = new DeviceRuntime(this);
    }

    public void addExtension(final ComponentSession ei) {
        assert LinkUtil.inProgress;
        // A duplicate key is ignored, with no replacement and no onDeadChanged notification.
        if (extensions.containsKey(ei.getExtensionKey())) {
            return;
        }
        extensions.put(ei.getExtensionKey(), ei);
        onDeadChanged();
    }

    public void addUser(final ClientUser info2) {
        assert LinkUtil.inProgress;
        if (users.containsKey(info2.getJid())) {
            return;
        }
        users.put(info2.getJid(), info2);
        onDeadChanged();
    }

    @Override
    protected void onDeadChanged() {
        super.onDeadChanged();
        // The registration runtime is notified after the base class handles the change.
        registration.onDeadChanged();
    }

    public void writeTo(final Buffer v) {
        v.add("Device: ");
        LogFormat.appendField(v, "id", device.toString());
        if (channel != null) {
            channel.writeTo(v);
        }
        v.append('\n');
        registration.appendDetails(v);
        if (extensions.keySet().size() > 0) {
            v.add("\t\tExtensions: ");
            // Keys are sorted through a TreeSet, so they must be mutually comparable. Each key is
            // cast to ServerExtension, and a key of any other type throws ClassCastException. A
            // trailing ", " is left after the last entry.
            for (Iterator iterator = new TreeSet(extensions.keySet()).iterator(); iterator.hasNext();) {
                ServerExtension next = (ServerExtension) iterator.next();
                v.add(next).add(", ");
            }
            v.append('\n');
        } else {
            v.add("\t\tExtensions: empty\n");
        }
        if (users.keySet().size() > 0) {
            v.add("\t\tUsers: ");
            for (Iterator iterator = new TreeSet(users.keySet()).iterator(); iterator.hasNext();) {
                Jid next = (Jid) iterator.next();
                v.add(next).add(", ");
            }
            v.append('\n');
        } else {
            v.add("\t\tUsers: empty\n");
        }
    }

    @Override
    public boolean equals(final Object object) {
        if (object instanceof DeviceState) {
            DeviceState ds = (DeviceState) object;
            // Equality depends only on the DeviceId payload, so two states for the same device are
            // equal regardless of their users or extensions.
            return ObjectUtils.equals(getPayload(), ds.getPayload());
        }
        return false;
    }

    public Set getExtensionKeys() {
        return extensions.keySet();
    }

    @Override
    public DeviceId getPayload() {
        return device;
    }

    public ServerExtension getFirstExtension() {
        try {
            // On an empty map, next() throws NoSuchElementException. The catch turns that, and any
            // other failure, into a null result.
            ComponentSession ei = (ComponentSession) extensions.values().iterator().next();
            return ei.getExtension();
        } catch (Throwable ex) {
            return null;
        }
    }

    public DeviceRuntime getRegistration() {
        return registration;
    }

    public Set getUserKeys() {
        return users.keySet();
    }

    public boolean isValid() {
        // When assertions are enabled, a size mismatch fails here. Otherwise the method just
        // returns false.
        if (extensions.size() != users.size()) {
            assert false : "users and extensions lists has different size: " + getPayload();
            return false;
        }
        return true;
    }

    public void updateFrom(final ChannelUpdate u) {
        // Channel settings are merged only when they exist, and listeners are notified only if
        // some field actually changed.
        if (channel != null) {
            if (channel.updateFrom(u)) {
                onDeadChanged();
            }
        }
        // "UNKNOWN" maps to Unregistered, and any status containing "OK" maps to Registered. Any
        // other status leaves the registration unchanged, and a null status throws
        // NullPointerException at contains.
        if ("UNKNOWN".equals(u.getStatus())) {
            registration.setStatus(RegistrationStatus.Unregistered);
        } else if (u.getStatus().contains("OK")) {
            registration.setStatus(RegistrationStatus.Registered);
        }
    }

    public void removeExtension(final ComponentSession ei) {
        assert LinkUtil.inProgress;
        if (extensions.remove(ei.getExtensionKey()) != null) {
            onDeadChanged();
        }
    }

    public void removeUser(final ClientUser user) {
        assert LinkUtil.inProgress;
        if (users.remove(user.getJid()) != null) {
            onDeadChanged();
        }
    }

    @Override
    public void sync() {
        // A device with no users is forced dead, so it takes the removal branch below in this same
        // call.
        if (users.size() == 0) {
            setDead(true);
        }
        if (isDead()) {
            final ChannelCopy copy = new ChannelCopy();
            copy.source = getServer();
            copy.device = device;
            // The user JIDs are copied into a new list before removeDevice runs, so the event does
            // not share the live map's key set.
            copy.users = new ArrayList(users.keySet());
            dispatch(copy);
            getOwner().getSerializer().removeDevice(this);
        } else {
            final ChannelStateData stateEvent = new ChannelStateData();
            stateEvent.source = getServer();
            stateEvent.device = device;
            assert extensions.size() == users.size() : "users and extensions lists has different size: " + getPayload();
            int size = extensions.size();
            ArrayList list = new ArrayList(size);
            // Users are gathered through the extensions rather than the users map. Sessions
            // without a user are skipped, so the list can be shorter than size.
            for (Iterator iterator = extensions.values().iterator(); iterator.hasNext();) {
                ComponentSession ei = (ComponentSession) iterator.next();
                ClientUser info2 = ei.getUser();
                if (info2 == null) {
                    continue;
                }
                list.add(info2.getJid());
            }
            stateEvent.users = list;
            dispatch(stateEvent);
        }
    }

    @Override
    public String toString() {
        final Buffer v = BufferFactory.allocateDefault();
        v.add("ID=").add(device);
        return v.asString();
    }

    public boolean isDeviceDead() {
        return device.isDevNull();
    }

    public boolean isSipDevice() {
        return device.id.startsWith("SIP");
    }

    public ClientUser getFirstUser() {
        if (users.isEmpty())
            return null;
        else
            return (ClientUser) users.values().iterator().next();
    }

}
