/*
 * Holds the settings for one phone extension in public mutable fields, grouped into identity,
 * queue, ring, forwarding, directory and voicemail parts. writeTo serializes them through a
 * MarkupWriter and writes only values that are set, meaning non-null strings and true flags, so
 * defaults leave no trace in the output. equals and hashCode cover every field, including the
 * nested voicemail settings, so two configs can be compared for any change. isValid requires only
 * a non-empty device.
 */
package server;

public class ExtensionConfig
{
	/**
	 * The only field fixed at construction; it may still be null, which writeTo, equals and
	 * hashCode all tolerate.
	 */
	public final String number;
	public String device;
	public String inboundPhone;
	public String outboundCallerId;
	public boolean privateExtension;
	public boolean visualOnly;

	public String autoLogoff;
	public boolean pressToAccept;
	public boolean ignoreIfBusy;
	public boolean multipleCalls;
	public boolean passwordRequired;
	public boolean queue;
	public boolean inBlastGroup;

	public boolean ring;
	/**
	 * Ring duration; a negative value keeps the seconds attribute out of the output, while the
	 * default 0 is written whenever ring is set.
	 */
	public int seconds;
	public String ringType;

	public String forwarding;

	public boolean nameDir;
	public boolean companyDir;

	/**
	 * Nested voicemail settings; when null nothing is written for them, and a null value is equal
	 * only to another null.
	 */
	public VoicemailSettings subConfig;

	public ExtensionConfig(String num)
	{
		number = num;
	}

	public void writeTo(MarkupWriter mw)
	{
		mw.openElement("extension");
		// Each attribute is guarded so unset values are omitted, and false flags are never
		// written, so a reader must treat a missing flag as false.
		if(number != null)
			mw.writeAttributeText("number", number);
		if(device != null)
			mw.writeAttributeText("device", device);
		if(inboundPhone != null)
			mw.writeAttributeText("inboundPhone", inboundPhone);
		if(outboundCallerId != null)
			mw.writeAttributeText("outboundCallerId", outboundCallerId);
		if(privateExtension)
			mw.writeBooleanAttribute("private", true);
		if(visualOnly)
			mw.writeBooleanAttribute("visualOnly", true);
		mw.endElement();
		// The queue element appears only when queue is true; otherwise autoLogoff and the queue
		// flags are dropped from the output even if set.
		if(queue)
		{
			mw.openElement("queue");
			if(autoLogoff != null)
				mw.writeAttributeText("autoLogoff", autoLogoff);
			if(pressToAccept)
				mw.writeBooleanAttribute("pressToAccept", pressToAccept);
			if(ignoreIfBusy)
				mw.writeBooleanAttribute("ignoreIfBusy", ignoreIfBusy);
			if(multipleCalls)
				mw.writeBooleanAttribute("multipleCalls", multipleCalls);
			if(passwordRequired)
				mw.writeBooleanAttribute("passwordRequired", passwordRequired);
			if(inBlastGroup)
				mw.writeBooleanAttribute("inBlastGroup", inBlastGroup);
			mw.closeDocument();
		}
		// Likewise, seconds and ringType are written only when ring is true.
		if(ring)
		{
			mw.openElement("ring");
			// Example: ring true, seconds 20 and ringType null give a ring element with seconds=20
			// and no type; seconds -1 would give neither attribute.
			if(seconds >= 0)
				mw.writeIntAttribute("seconds", seconds);
			if(ringType != null)
				mw.writeAttributeText("type", ringType);
			mw.closeDocument();
		}

		if(forwarding != null)
			mw.writeAttribute("forwarding", forwarding);

		// The directory element is written when at least one of the two directory flags is true.
		if(companyDir || nameDir)
		{
			mw.openElement("directory");
			if(nameDir)
				mw.writeBooleanAttribute("nameDir", true);
			if(companyDir)
				mw.writeBooleanAttribute("companyDir", true);
			mw.closeDocument();
		}

		if(subConfig != null)
			subConfig.writeTo(mw);
		mw.writeAttributeName("extension");

	}

	@Override
	public int hashCode()
	{
		// Uses the standard multiply-by-31 hash over every field that equals compares. Booleans
		// contribute 1231 for true and 1237 for false, the same constants Boolean.hashCode uses,
		// so equal configs always hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((device == null) ? 0 : device.hashCode());
		result = prime * result + (companyDir ? 1231 : 1237);
		result = prime * result + (nameDir ? 1231 : 1237);
		result = prime * result + ((forwarding == null) ? 0 : forwarding.hashCode());
		result = prime * result + ((inboundPhone == null) ? 0 : inboundPhone.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + ((outboundCallerId == null) ? 0 : outboundCallerId.hashCode());
		result = prime * result + (privateExtension ? 1231 : 1237);
		result = prime * result + ((autoLogoff == null) ? 0 : autoLogoff.hashCode());
		result = prime * result + (ignoreIfBusy ? 1231 : 1237);
		result = prime * result + (inBlastGroup ? 1231 : 1237);
		result = prime * result + (multipleCalls ? 1231 : 1237);
		result = prime * result + (passwordRequired ? 1231 : 1237);
		result = prime * result + (pressToAccept ? 1231 : 1237);
		result = prime * result + (queue ? 1231 : 1237);
		result = prime * result + (ring ? 1231 : 1237);
		result = prime * result + seconds;
		result = prime * result + ((ringType == null) ? 0 : ringType.hashCode());
		result = prime * result + (visualOnly ? 1231 : 1237);
		result = prime * result + ((subConfig == null) ? 0 : subConfig.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Compares field by field in the same order as hashCode. Strings are compared null-safely,
		// so two null devices match but a null device and an empty one do not.
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		// getClass is used rather than instanceof, so a subclass instance never equals a plain
		// ExtensionConfig.
		if(getClass() != obj.getClass())
			return false;
		ExtensionConfig other = (ExtensionConfig) obj;
		if(device == null)
		{
			if(other.device != null)
				return false;
		}
		else if(!device.equals(other.device))
			return false;
		if(companyDir != other.companyDir)
			return false;
		if(nameDir != other.nameDir)
			return false;
		if(forwarding == null)
		{
			if(other.forwarding != null)
				return false;
		}
		else if(!forwarding.equals(other.forwarding))
			return false;
		if(inboundPhone == null)
		{
			if(other.inboundPhone != null)
				return false;
		}
		else if(!inboundPhone.equals(other.inboundPhone))
			return false;
		if(number == null)
		{
			if(other.number != null)
				return false;
		}
		else if(!number.equals(other.number))
			return false;
		if(outboundCallerId == null)
		{
			if(other.outboundCallerId != null)
				return false;
		}
		else if(!outboundCallerId.equals(other.outboundCallerId))
			return false;
		if(privateExtension != other.privateExtension)
			return false;
		if(autoLogoff == null)
		{
			if(other.autoLogoff != null)
				return false;
		}
		else if(!autoLogoff.equals(other.autoLogoff))
			return false;
		if(ignoreIfBusy != other.ignoreIfBusy)
			return false;
		if(inBlastGroup != other.inBlastGroup)
			return false;
		if(multipleCalls != other.multipleCalls)
			return false;
		if(passwordRequired != other.passwordRequired)
			return false;
		if(pressToAccept != other.pressToAccept)
			return false;
		if(queue != other.queue)
			return false;
		if(ring != other.ring)
			return false;
		if(seconds != other.seconds)
			return false;
		if(ringType == null)
		{
			if(other.ringType != null)
				return false;
		}
		else if(!ringType.equals(other.ringType))
			return false;
		if(visualOnly != other.visualOnly)
			return false;
		if(subConfig == null)
		{
			if(other.subConfig != null)
				return false;
		}
		else if(!subConfig.equals(other.subConfig))
			return false;
		return true;
	}

	public boolean isValid()
	{
		// StringUtils.isEmpty treats null and the empty string alike, so either one makes the
		// config invalid.
		return !StringUtils.isEmpty(device);
	}
}
