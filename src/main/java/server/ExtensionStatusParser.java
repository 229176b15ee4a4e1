/*
 * Parser for "extensionstatus" events. It creates a DeviceStatus, lets the base parser fill the
 * common fields, and then copies the callerid, context, exten and status headers into the event.
 */
package server;

import java.util.Map;

public class ExtensionStatusParser extends MessageEventParser
{
	public static final String TYPE = "extensionstatus";

	@Override
	public String getEventName()
	{
		return TYPE;
	}

	@Override
	public DeviceStatus createEvent(Object obj)
	{
		return new DeviceStatus(obj);
	}

	public void populateEventFields(DeviceStatus obj, Map headers, EventCounter context)
	{
		super.populateEventFields(obj, headers, context);

		String value;

		// A header is applied only when getAttribute returns non-null, so a missing header leaves
		// that field as it was.
		if ((value = getAttribute(headers, "callerid", true, context)) != null)
		{
			obj.setName(passThrough(value, "callerid"));
		}
		if ((value = getAttribute(headers, "context", true, context)) != null)
		{
			obj.setAddress(passThrough(value, "context"));
		}
		if ((value = getAttribute(headers, "exten", true, context)) != null)
		{
			obj.setType(passThrough(value, "exten"));
		}
		if ((value = getAttribute(headers, "status", true, context)) != null)
		{
			// status is converted with toIntegerObject, while the other three headers are stored
			// as strings through passThrough.
			obj.setState(toIntegerObject(value, "status"));
		}
	}

	@Override
	public void populateEventFields(SessionEvent p, Map headers, EventCounter context)
	{
		// The generic entry point casts to DeviceStatus, so any other SessionEvent type throws
		// ClassCastException.
		populateEventFields((DeviceStatus) p, headers, context);
	}
}
