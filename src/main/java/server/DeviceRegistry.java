/*
 * Keeps one DeviceState per DeviceId in a map owned by this resource, and creates an entry on
 * first lookup. Devices are updated along two paths: syncDevices applies a full list of channel
 * records, and handleEvent applies single contact-status events. requestRefresh schedules an
 * EventCollector for this registry. Entries leave the map only through removeDevice.
 */
package server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DeviceRegistry extends Resource {
	
	/**
	 * Raw map from DeviceId to DeviceState.
	 */
	private final Map devices;

	public DeviceRegistry(final Context ctx) {
		super(ctx);
		devices = new HashMap();
	}

	public DeviceState getOrCreateDevice(final DeviceId device) {
		DeviceState result = (DeviceState) devices.get(device);
		if (result == null) {
			result = new DeviceState(getOwner(),device);
			devices.put(device, result);
		}
		return result;
	}

	public void dumpDevices(final Buffer b) {
		if (devices.size() > 0) {
			b.appendText("Devices: \n");

			// Copying into a TreeMap prints devices in DeviceId order instead of hash order.
			for (Iterator it = new TreeMap(devices).values().iterator(); it
					.hasNext();) {
				final DeviceState c = (DeviceState) it.next();
				b.append('\t');
				c.writeTo(b);
			}
		} else {
			b.appendText("Devices: empty\n");
		}
	}

	public DeviceState getDevice(final DeviceId device) {
		return (DeviceState)devices.get(device);
	}

	@Override
	public ServerName getPayload() {
		// Not supported here: with assertions enabled this throws AssertionError, and otherwise it
		// returns null.
		assert false: "never";
		return null;
	}

	public boolean hasDevice(final DeviceId device) {
		return devices.containsKey(device);
	}

	public void syncDevices(final List userShortRecords) {
		// Starts with every known id and strikes off each id seen in the records, so what remains
		// are the devices absent from this update.
		final Set alienDevices = new HashSet(devices.keySet());
		for (Iterator it = userShortRecords.iterator(); it.hasNext();) {
			final ChannelUpdate rec = (ChannelUpdate) it.next();
			// Record devices are keyed by "SIP/" plus the object name, so "100" becomes "SIP/100".
			final DeviceState device = getOrCreateDevice(DeviceId.createDeviceId(getSession(),"SIP/"+rec.getObjectName(),false));
			device.updateFrom(rec);
			alienDevices.remove(device.getPayload());
		}

		// Absent devices stay in the map; only SIP devices among them are marked Unreachable.
		for (Iterator it = alienDevices.iterator(); it.hasNext();) {
			final DeviceId alienDeviceId = (DeviceId) it.next();
			final DeviceState alienDevice = getDevice(alienDeviceId);
			if(alienDevice.isSipDevice())
            {
            	alienDevice.getRegistration().setStatus(RegistrationStatus.Unreachable);
            }
		}

	}
	
	public void handleEvent(SessionEvent value)
    {
        if ((value instanceof ContactStatus))
        {
            updateDevice((ContactStatus)value);
        }
    }
	
	@SuppressWarnings("unchecked")
	public boolean requestRefresh(boolean tick)
    {
        // Always returns false after scheduling the collector.
        getContext().execute(new EventCollector(this));
        return false;
    }
	
	private void updateDevice(ContactStatus value)
    {
        final String text = value.getHost();
        // Unlike syncDevices, this uses the raw host as the id, with no SIP/ prefix.
        DeviceId deviceId = DeviceId.createDeviceId(getSession(),text,false);
        DeviceState device = getOrCreateDevice(deviceId);
        device.getRegistration().setStatusByName(value.getStatus());
        device.getRegistration().setStatusCause(value.getAddress());
        device.getRegistration().setPingTime(value.getPenalty());
    }
	
	public void removeDevice(DeviceState state)
    {
        devices.remove(state.getPayload());
    }
	
}
