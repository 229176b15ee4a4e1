package server;

import java.util.Map;

public class ExtensionStatusParser extends MessageEventParser
{
	public static final String TYPE = "extensionstatus";

	@Override
	public String getType()
	{
		return TYPE;
	}

	@Override
	public DeviceStatus createMessage(Object obj)
	{
		return new DeviceStatus(obj);
	}

	public void parseFields(DeviceStatus obj, Map headers, EventCounter context)
	{
		super.parseStanza(obj, headers, context);

		String value;

		if ((value = getParameter(headers, "callerid", true, context)) != null)
		{
			obj.setName(parseString(value, "callerid"));
		}
		if ((value = getParameter(headers, "context", true, context)) != null)
		{
			obj.setAddress(parseString(value, "context"));
		}
		if ((value = getParameter(headers, "exten", true, context)) != null)
		{
			obj.setType(parseString(value, "exten"));
		}
		if ((value = getParameter(headers, "status", true, context)) != null)
		{
			obj.setState(parseValue(value, "status"));
		}
	}

	@Override
	public void parseStanza(SessionEvent p, Map headers, EventCounter context)
	{
		parseFields((DeviceStatus) p, headers, context);
	}
}
