package server;

import java.util.Map;

/**
 * EventDataPopulator is the root of event field population for AMI events.
 */
public abstract class EventDataPopulator
{
	/**
	 * Named after the concrete subclass, so log output shows which event populator wrote it.
	 */
	private final AppLogger log;

	public EventDataPopulator()
	{
		this.log = LoggerFactory.getLogger(getClass());
	}

	/**
	 * Get the name of the event.
	 */
	public abstract String getEventName();

	/**
	 * Create the event object for the given owner.
	 *
	 * @param owner The owner passed to the event.
	 *
	 * @return Return a new event.
	 */

	public abstract SessionEvent createEvent(Object owner);

	/**
	 * Populate the fields of the event using the supplied attributes from the event
	 * message and log population statistics when debugging.
	 *
	 * @param item Event to populate.
	 * @param attributes Map of named attributes parsed from the event message.
	 */
	public final void populateEventData(SessionEvent item, Map attributes)
	{
		EventCounter counter;

		counter = new EventCounter();
		// Subclasses fill the event through this hook; the counter is fresh for each call, so the
		// statistics cover this event only.
		populateEventFields(item, attributes, counter);

		if (this.log.isDebugEnabled()) {
			// The rate uses float division, so an empty attribute map logs NaN instead of
			// throwing.
			this.log.debug("PBX PopulateEventData: event = "
				+ item.getClass().getSimpleName()
				+ ", attributes map size is " + attributes.size()
				+ ", values set = " + counter.getValueSetCount()
				+ ", total setters = " + counter.getSetterCount()
				+ ", rate (success/map size) = " + (float) counter.getValueSetCount() / attributes.size());
		}
	}

	/**
	 * Populate the fields of the event using the supplied attributes from the event
	 * message.
	 *
	 * @param item Event to populate.
	 * @param attributes Map of named attributes parsed from the event message.
	 * @param counter Counter of setters and set values.
	 */

	protected void populateEventFields(SessionEvent item, Map attributes, EventCounter counter)
	{
		// this is where you write specific handlers for your events.
	}

	/**
	 * Get a named attribute from the attributes Map parsed from an event message.
	 * Every lookup is counted; found values are counted as set.
	 *
	 * @param attributes
	 * @param name
	 * @param required Not used.
	 */

	protected final String getAttribute(Map attributes, String name, boolean required, EventCounter counter)
	{
		// Lookups are counted even when the value is absent, so getSetterCount is the number of
		// lookups and getValueSetCount the number of hits.
		String result;

		// Map values are cast to String; a non-String value throws ClassCastException here.
		result = (String) attributes.get(name);

		if (result == null) {
			counter.markSetterOnly();
		}
		else {
			counter.markValueSet();
		}

		return result;
	}

	/**
	 * Convert a string value to a typed value.
	 *
	 * @param value The value as a String.
	 * @param label Name of the property, used in log messages.
	 * @param type  The Class representing the type to which the data is to be
	 *              converted.
	 *
	 * @return The converted value.
	 */
	protected final Object convertValue(String value, String label, Class type)
	{
		// Only Boolean is matched as a wrapper; int, long, byte and double are matched as
		// primitive classes. Their converters return null for null input.
		Object converted;

		if (type == Boolean.class)
		{
			converted = toBooleanObject(value, label);
		}
		else if (type == int.class)
		{
			converted = toIntegerObject(value, label);
		}
		else if (type == long.class)
		{
			converted = toLongObject(value, label);
		}
		else if (type == byte.class)
		{
			converted = toByteObject(value, label);
		}
		else if (type == double.class)
		{
			converted = toDoubleObject(value, label);
		}
		else
		{
			if (value == null)
			{
				converted = null;
			}
			else if (type.isAssignableFrom(String.class))
			{
				converted = value;
			}
			else
			{
				// Any other type needs a public constructor taking a single String; any failure is
				// logged at debug level and yields null.
				try
				{
					converted = type.getConstructor(String.class).newInstance(value);
				}
				catch (Exception ex)
				{
					log.debug((Object) ("PBX event error: Unable to convert value '" + value
						+ "' of property '" + label + "' on " + getEventName() + " to required type " + type), (Throwable) ex);

					converted = null;
				}
			}
		}

		return converted;
	}

	/**
	 * Convert "null" to an actual null anywhere.
	 */
	private String stripNullLiteral(String value, String attribute)
	{
		// Only the exact, case-sensitive text "null" is replaced; "NULL" or " null" are passed on
		// to the parser unchanged.
		if (value != null && value.length() == "null".length() && "null".equals(value))
		{
			value = null;

			if (this.log.isDebugEnabled())
			{
				this.log.debug("PBX event warning: " + getClass().getSimpleName() + ": attribute = '" + attribute + "', value of 'null' replaced to null");
			}
		}

		return value;
	}

	/**
	 * Log a conversion error.
	 */
	private void logConversionError(String value, String attribute, Exception ex)
	{
		// Null values are logged bare and other values in quotes, so a missing value can be told
		// apart from the text "null".
		log.debug("PBX event error: Unable to convert. Event = " + getClass().getSimpleName()
			+ ", attribute = '" + attribute + "', value = " + (value == null ? value : ("\"" + value + "\"")),
			(Throwable) ex);
	}

	/**
	 * Convert given string value to a boolean.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return a Boolean.
	 */
	protected final Boolean toBooleanObject(String value, String attribute)
	{
		// A conversion failure yields false, not null.
		try
		{
			return ValueUtils.isTrueValue(stripNullLiteral(value, attribute));
		}
		catch (Exception ex)
		{
			logConversionError(value, attribute, ex);
		}

		return false;
	}

	/**
	 * Convert given string value to a boolean.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return a boolean.
	 */

	protected final boolean toBoolean(String value, String attribute)
	{
		try
		{
			return ValueUtils.isTrueValue(stripNullLiteral(value, attribute));
		}
		catch (Exception ex)
		{
			logConversionError(value, attribute, ex);
		}

		return false;
	}

	/**
	 * Convert given string value to a byte.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return an byte.
	 */

	protected final Byte toByteObject(String value, String attribute)
	{
		// Null input yields null, but a parse failure yields 0, so callers cannot tell a bad value
		// from a real zero. Out-of-range values such as "300" fail to parse.
		try
		{
			return value == null ? null : Byte.valueOf(Byte.parseByte(stripNullLiteral(value, attribute)));
		}
		catch (Exception ex)
		{
			logConversionError(value, attribute, ex);
		}

		return (byte) 0;
	}

	/**
	 * Convert given string value to a byte.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return an byte.
	 */

	protected final byte toByte(String value, String attribute)
	{
		byte result;

		try
		{
			result = value == null ? 0 : Byte.parseByte(stripNullLiteral(value, attribute));
		}
		catch (Exception ex)
		{
			result = 0;

			logConversionError(value, attribute, ex);
		}

		return result;
	}

	/**
	 * Convert given string value to an int.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return an Integer.
	 */

	protected final Integer toIntegerObject(String value, String attribute)
	{
		try
		{
			// Null input yields null. Parse failures and overflow, such as "2147483648", yield 0.
			return value == null ? null : Integer.valueOf(Integer.parseInt(stripNullLiteral(value, attribute)));
		}
		catch (Exception ex)
		{
			logConversionError(value, attribute, ex);
		}

		return 0;
	}

	/**
	 * Convert given string value to an int.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return an int.
	 */

	protected final int toInt(String value, String attribute)
	{
		int result;

		try
		{
			// Null input and parse failures both give 0; "null" becomes null and then fails to
			// parse, so it also gives 0.
			result = value == null ? 0 : Integer.parseInt(stripNullLiteral(value, attribute));
		}
		catch (Exception ex)
		{
			result = 0;

			logConversionError(value, attribute, ex);
		}

		return result;
	}

	/**
	 * Convert given string value to a long.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return a Long.
	 */

	protected final Long toLongObject(String value, String attribute)
	{
		try
		{
			return value == null ? null : Long.valueOf(Long.parseLong(stripNullLiteral(value, attribute)));
		}
		catch (Exception ex)
		{
			logConversionError(value, attribute, ex);
		}

		return 0L;
	}

	/**
	 * Convert given string value to a long.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return a long.
	 */

	protected final long toLong(String value, String attribute)
	{
		long result;

		try
		{
			result = value == null ? 0L : Long.parseLong(stripNullLiteral(value, attribute));
		}
		catch (Exception ex)
		{
			result = 0L;

			logConversionError(value, attribute, ex);
		}

		return result;
	}

	/**
	 * Convert given string value to a Double.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return a Double.
	 */

	protected final Double toDoubleObject(String value, String attribute)
	{
		try
		{
			// Null input yields null. Unparseable text yields 0.0, while "NaN" and "Infinity"
			// parse as such.
			return value == null ? null : new Double(stripNullLiteral(value, attribute));
		}
		catch (Exception ex)
		{
			logConversionError(value, attribute, ex);
		}

		return 0.0D;
	}

	/**
	 * Convert a String value to a double value.
	 *
	 * @param value String value to convert.
	 *
	 * @return Return a double.
	 */

	protected final double toDouble(String value, String attribute)
	{
		double result;

		try
		{
			result = value == null ? 0.0D : Double.parseDouble(stripNullLiteral(value, attribute));
		}
		catch (Exception ex)
		{
			result = 0.0D;

			logConversionError(value, attribute, ex);
		}

		return result;
	}

	/**
	 * Pass through the value unmodified.
	 *
	 * @param value String value to pass through.
	 *
	 * @return Return the value passed in unmodified.
	 */

	protected final String passThrough(String value, String attribute)
	{
		return value;
	}
}
