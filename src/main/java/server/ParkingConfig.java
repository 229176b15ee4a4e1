/*
 * Reads parking settings through parser callbacks. Keys that never appear keep their defaults.
 * When parsing is complete, onComplete posts one CallRecord to the current server session. It
 * carries the park extension, the position range, the parking time in milliseconds and the context
 * name, stamped with the file's last-modified time.
 */
package server;

import java.io.File;

public class ParkingConfig extends AsteriskConfParser {

	private boolean inGeneralSection;
	private String context = "parkedcalls";
	private String parkExtension = "9000";
	private long parkingTimeMs = 45000;
	private String parkPosStart = "9001";
	private String parkPosEnd = "9050";
	
	public ParkingConfig() {
		super("parking.conf");
	}

	@Override
	protected File getFile() {
		return Config.PBX_PATH_PARK.getFile();
	}

	@Override
	protected void onComplete() {
	    CallRecord parkSettings = new CallRecord(this);
	    // The record's state is the parking file's last modification time.
	    parkSettings.state.set(getCachedFile().getFile().lastModified());
	    parkSettings.address=this.parkExtension;
	    parkSettings.status=this.parkPosStart;
	    parkSettings.reason=this.parkPosEnd;
	    parkSettings.duration=this.parkingTimeMs;
	    parkSettings.name=this.context;
	    ServerSession.current().post(parkSettings);
	}

	@Override
	protected void onAssign(String key, String value, String parentSection) {
		if (key.equals("parkext")) {
			parkExtension=value;
		} else if (key.equals("parkpos")) {
			// The value must contain a dash. For example, 9001-9050 gives start 9001 and end 9050,
			// with spaces trimmed.
			int split = value.indexOf('-');
			parkPosStart = value.substring(0, split).trim();
			parkPosEnd = value.substring(split+1).trim();
		} else if (key.equals("context")) {
			context = "xfer-to-park";
		} else if (key.equals("parkingtime")) {
			try {
				// Seconds become milliseconds, so 45 gives 45000. A value that fails to parse
				// gives 30000, not the 45000 default.
				parkingTimeMs = Long.parseLong(value)*1000; 
			} catch (Throwable t) {
				parkingTimeMs = 30000;
			}
		}		
	}

	@Override
	protected void onSection(String sectionType) {
		// onAssign does not look at the section, so these keys apply from any section.
		if ( sectionType.equals("general")) {
			inGeneralSection = true;
		} else {
			inGeneralSection = false;
		}
	}

	@Override
	protected void onBegin() {
		inGeneralSection = false;
		
	}

}
