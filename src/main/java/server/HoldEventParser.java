package server;

import java.util.Map;

/**
 * Handle the "hold" event (AMI; the client's hold action is HoldEvent).
 */
public class HoldEventParser extends MessageEventParser
{
	public static final String HOLD_NAME = "hold";

	@Override
	public String getEventName()
	{
		return HoldEventParser.HOLD_NAME;
	}

	@Override
	public LabelItem createEvent(Object unitParameters)
	{
		return new LabelItem(unitParameters);
	}

	public void populateFields(LabelItem inputFields, Map headerFields, EventCounter out)
	{
		String rawValue;

		// Runs the base population first, so the fields set below are applied after it.
		super.populateEventFields(inputFields, headerFields, out);

		// Attributes that are absent leave the corresponding field unchanged. Every lookup still
		// counts toward the setter total.
		if ((rawValue = getAttribute(headerFields, "channel", true, out)) != null)
		{
			inputFields.setHoldChannel(passThrough(rawValue, "channel"));
		}

		if ((rawValue = getAttribute(headerFields, "status", true, out)) != null)
		{
			// The status text is parsed as a boolean, and a parse failure sets false.
			inputFields.setEnabled(this.toBooleanObject(rawValue, "status"));
		}

		if ((rawValue = getAttribute(headerFields, "uniqueid", true, out)) != null)
		{
			inputFields.setDescription(passThrough(rawValue, "uniqueid"));
		}
	}

	@Override
	public void populateEventFields(SessionEvent item, Map attributes, EventCounter counter)
	{
		// A non-LabelItem event throws ClassCastException.
		populateFields((LabelItem) item, attributes, counter);
	}
}
