/*
 * Counted request carrying four variant values, an attribute map and a timeout that starts at
 * 5000. Its result type is always the HUDAlertRequest event type.
 */
package server;

import java.util.Map;

public class HudAlertRequest extends CountedRequest
{
	/**
	 * Looked up once by name and shared by all instances.
	 */
	public static final EventType ELEMENT_NAME = EventType.forName("HUDAlertRequest");
	public final Variant firstValue;
	public final Variant secondValue;
	public final Variant thirdValue;
	public final Variant fourthValue;

	public Map attributes;
	public int timeout = 5000;

	public HudAlertRequest(Object source, Variant first, Variant second, Variant third, Variant fourth)
	{
		super(source);
		this.firstValue = first;
		this.secondValue = second;
		this.thirdValue = third;
		this.fourthValue = fourth;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	@Override
	public EventType createResult()
	{
		return ELEMENT_NAME;
	}
}
