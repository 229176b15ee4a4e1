/*
 * Maps a number or extension to a DeviceId; lookupOrCreate can also create one.
 */
package server;

public interface ResourceLookup {

	DeviceId resolve(String number);

	public DeviceId lookupOrCreate(String extension, boolean permanent);
}
