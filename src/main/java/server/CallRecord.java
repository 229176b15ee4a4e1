package server;

/**
 * The parking settings read from parking.conf (ParkingConfig), handed to ParkingService: address is
 * the park extension, status and reason the first and last parking position, name the context,
 * duration the parking time in ms, and state the file's time stamp.
 */
public class CallRecord extends SimpleEvent {
	public final VersionStamp state = new VersionStamp(0L);
	public String address;
	public String status;
	public String reason;
	public String name;
	public long duration;

	public CallRecord(Object source) {
		super(source);
	}
}
