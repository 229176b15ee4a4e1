package server;

import java.util.Map;

public class StatusCompleteParser extends ActionResponseParser
{
	public static final String TYPE = "statuscomplete";

	@Override
	public String getType()
	{
		return TYPE;
	}

	@Override
	public IntegerHolder2 createMessage(Object n)
	{
		return new IntegerHolder2(n);
	}

	public void parseFields(IntegerHolder2 obj, Map headers, EventCounter context)
	{
		super.parseElement(obj, headers, context);
		String value;
		if ((value = getParameter(headers, "items", true, context)) != null)
		{
			obj.setValue(parseValue(value, "items"));
		}
	}

	 @Override
	public void parseElement(AttributeHolder u, Map headers, EventCounter context)
	{
		parseFields((IntegerHolder2) u, headers, context);
	}

	 @Override
	public void parseStanza(SessionEvent req, Map headers, EventCounter context)
	{
		parseFields((IntegerHolder2) req, headers, context);
	}
}
