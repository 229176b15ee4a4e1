/*
 * Records one step of a call's path through extensions: when it happened, the target reached, its
 * context, application and application data. When the target resolves to a known extension, it
 * also records the owning component session with its user and device. Entries are built from a raw
 * target plus context, from an application record or from a channel record, or copied from another
 * entry. equals and hashCode compare every field except session, so entries from different
 * sessions with the same data are equal.
 */
package server;

public class ExtensionHistoryEntry {
	private ServerName session;
	public final long date;
	private final ComponentSession owner;
	public final String appData;
	public final String application;
	public final String context;
	public final ClientUser user;
	public final DeviceState device;
	public final Target extension;

	/**
	 * Cached once when the class loads. getConference checks its precondition only when this says
	 * assertions are on.
	 */
	private static final boolean $assertionsOff = !ExtensionHistoryEntry.class.desiredAssertionStatus();

	/**
	 * Creates a new instance of ExtensionHistoryEntry
	 * @param parentNode session
	 * @param aExt extension.
	 * @param aApp application
	 * @param appData application data
	 * @param aContext context
	 */
	public ExtensionHistoryEntry(final ServerName parentNode, final Target aExt, final String aApp, final String appData, 
        final String aContext, final Integer dummy) {
		this.session = parentNode;
		// The timestamp is taken when the entry is built, not from any record.
		this.date = VersionStamp.now();
		this.appData = appData;
        application = aApp;
        context = aContext;
        // In the transfer-to-hold context the target is cast to ServerExtension and replaced by
        // its trimmed form, and any other context keeps the target as given.
        extension = CallUtils.isXferToHold(aContext)?((ServerExtension)aExt).withTrimmedExtension():aExt;
		// This path never sets owner, user or device, so getDisplayName falls back to the
		// extension with the name "Unknown".
		user = null;
		device = null;
		owner = null;
		// Non-extension targets are accepted, and the note is logged only when assertions run
		// because the logging call sits inside the assert.
		if (!aExt.isExtension()) {
			assert Log.logFinest("Extension in extension history is not ext. it is ok for external calls");
		}
	}
	
	/**
	 * The int argument is ignored, and every field is copied just as in the one-argument copy
	 * constructor.
	 */
	public ExtensionHistoryEntry(final ExtensionHistoryEntry other, int dummy) {
		this.session = other.session;
		this.date = other.date;
		this.owner = other.owner;
		this.appData = other.appData;
		this.application = other.application;
		this.context = other.context;
		this.user = other.user;
		this.device = other.device;
		this.extension = other.extension;
	}
	
	public ExtensionHistoryEntry(final ExtensionHistoryEntry other) {
	    // Field-by-field copy, where referenced objects are shared and not duplicated.
	    this.session = other.session;
        this.date = other.date;
        this.owner = other.owner;
        this.appData = other.appData;
        this.application = other.application;
        this.context = other.context;
        this.user = other.user;
        this.device = other.device;
        this.extension = other.extension;
    }
	
	/**
	 * Builds an entry from an application record: the region becomes the context, the host becomes
	 * appData, and the record's extension is resolved through the context's directory at its
	 * location.
	 */
	public ExtensionHistoryEntry(final AppServerConfig cr, final Context context) {
		session = context.getSession();
		this.context = new String(cr.getRegion());
		date = cr.getTimestamp();
		
		extension = context.getDirectory().resolveTarget(context.getLocation(), CallDirection.fromAsterisk, new String(cr.getExtension()), this.context);
        // Only a target that is an extension is looked up for an owner, and user and device then
        // come from that owner or stay null.
        owner = extension.isExtension()?context.findHandle((ServerExtension) extension):null;
		user = owner==null?null:owner.getUser();
		device = owner==null?null:owner.getDevice();
		
		appData = new String(cr.getHost());
		application = new String(cr.getApplication());
	}
	
	/**
	 * Builds an entry from a channel record, with the parking lot as context, and appData and
	 * application always null; session is never assigned here and stays null.
	 */
	public ExtensionHistoryEntry(final ChannelInfo ci, final Context context) {
		date = ci.getTimestamp();
		this.context = new String(ci.getParkingLot());
		
		// With no extension on the record, extension and owner are both null, so user, device and
		// the display name's extension are null too.
		if (ci.getExtension()!=null ){
			extension = context.getDirectory().resolveTarget(context.getLocation(), CallDirection.fromAsterisk, new String(ci.getExtension()), this.context);
	        owner = extension.isExtension()?context.findHandle((ServerExtension) extension):null;
		} else {
			extension = null;
			owner = null;
		}
		user = owner==null?null:owner.getUser();
		device = owner==null?null:owner.getDevice();
		
		appData = null;
		application = null;
	}

	public void dump(final IndentedWriter writer) {
		writer.print("ExtensionHistoryEntry: ");
		writer.printField("extension",  extension==null?"null":extension);
		writer.printField("date", Long.valueOf(date));
		writer.printField("appData", appData);
		writer.printField("application", application);
		writer.printField("context", context);
		writer.printField("user", user==null?null:user.getJid());
		writer.printField("device", device);
		writer.printField("extension", extension);
		writer.println();
	}

	/**
	 * owner is compared here even though dump and toString do not show it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ExtensionHistoryEntry other = (ExtensionHistoryEntry) obj;
		if (appData == null) {
			if (other.appData != null) {
				return false;
			}
		} else if (!appData.equals(other.appData)) {
			return false;
		}
		if (application == null) {
			if (other.application != null) {
				return false;
			}
		} else if (!application.equals(other.application)) {
			return false;
		}
		if (context == null) {
			if (other.context != null) {
				return false;
			}
		} else if (!context.equals(other.context)) {
			return false;
		}
		if (date != other.date) {
			return false;
		}
		if (device == null) {
			if (other.device != null) {
				return false;
			}
		} else if (!device.equals(other.device)) {
			return false;
		}
		
		if (owner == null) {
			if (other.owner != null) {
				return false;
			}
		} else if (!owner.equals(other.owner)) {
			return false;
		}
		
		if (extension == null) {
			if (other.extension != null) {
				return false;
			}
		} else if (!extension.equals(other.extension)) {
			return false;
		}		
		
		if (user == null) {
			if (other.user != null) {
				return false;
			}
		} else if (!user.equals(other.user)) {
			return false;
		}
		return true;
	}
	
	/**
	 * With no owner, the caller id comes from the raw extension with the fallback name "Unknown".
	 */
	public CallerId getDisplayName() {
		return owner==null?CallerId.of(extension, "Unknown"):owner.getCallerId();
	}

	/**
	 * The number is the context minus its "Conference" prefix, so "Conference801" gives "801".
	 * With assertions off the check is skipped, and a null context throws NullPointerException.
	 */
	public OriginalNumberExtension getConference() {
		if (!$assertionsOff) if ((context == null) || (!isConference()))
			throw new AssertionError();
		return new OriginalNumberExtension(session, context.substring("Conference".length()));
	}

	public long getDate() {
		return date;
	}

	public Target getExtension() {
		return extension;
	}

	public ComponentSession getOwner() {
        return owner;
    }
	
	public ClientUser getUser() {
		return user;
	}

	/**
	 * Uses the same fields as equals with the usual 31 multiplier, folding the long date by xoring
	 * its high and low halves.
	 */
	@Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (appData == null ? 0 : appData.hashCode());
        result = prime * result + (application == null ? 0 : application.hashCode());
        result = prime * result + (context == null ? 0 : context.hashCode());
        result = prime * result + (int) (date ^ (date >>> 32));
        result = prime * result + (device == null ? 0 : device.hashCode());
        result = prime * result + (owner == null ? 0 : owner.hashCode());
        result = prime * result + (extension == null ? 0 : extension.hashCode());
        result = prime * result + (user == null ? 0 : user.hashCode());
        return result;
    }

	/**
	 * This is a prefix test, so a bare "Conference" also counts, and getConference then returns an
	 * empty number.
	 */
	public boolean isConference() {
		return (context!=null)&&context.startsWith("Conference");
	}

	/**
	 * Exact, case-sensitive match; a null context gives false because the literal is the receiver.
	 */
	public boolean isXferToHold() {
	    return "xfer-to-hold".equals(context);
	}

	@Override
	public String toString() {
		Buffer v = BufferFactory.allocate(100);
		v.append("ExtensionHistoryEntry[");
		v.append("date=").append(date).append(",");
		v.append("appData=").append(appData).append(",");
		v.append("application=").append(application).append(",");
		v.append("context=").append(context).append(",");
		v.append("user=").append(user==null?null:user.getJid()).append(",");
		v.append("device=").append(device).append(",");
		v.append("extension=").append(extension).append("]");
		
		String r = v.asString();
		return r;
	}
}
