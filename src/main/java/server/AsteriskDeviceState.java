package server;

/**
 * Device states with their numeric status codes.
 */
public enum AsteriskDeviceState {
	/**
	 * Declaration order is not code order, so ordinal() differs from getStatus().
	 */
	DEVICE_BUSY (3),
	DEVICE_INUSE (2),
	DEVICE_INVALID (4),
	DEVICE_NOT_INUSE (1),
	DEVICE_UNAVAILABLE (5),
	DEVICE_UNKNOWN(0);
	
	
	/**
	 * @param i status code
	 * @return An instance, or null if the argument is null, or if it wasn't recognized.
	 */
	public static AsteriskDeviceState fromStatus(Integer i) {
		// Linear search over values(); codes outside 0 to 5 give null.
		if (i == null) return null;
		AsteriskDeviceState[] vals = values();
		for (int j = 0; j < vals.length; j++) {
			AsteriskDeviceState d = vals[j];
			if (d.getStatus() == i.intValue()) return d;
		}
		return null;
	}
	private final int status;
	private AsteriskDeviceState(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	
}
