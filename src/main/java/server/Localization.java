/*
 * Base for per-language formatting and translation, with a static registry of instances keyed by
 * language. registerAll adds the built-in languages and creates a property node for each one.
 * setCurrent selects the active language, updates the JVM default Locale and notifies listeners.
 * Instances format numbers, dates, clock times and hold durations, using translated patterns from
 * the shared static ValueMapper.
 */
package server;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class Localization
{
	private static ValueMapper valueMapper;
	private static final int DEFAULT_OFFSET = 2;
	private static final int DEFAULT_SIZE = 158;
	private static int size = 150;

	private static final Variant COPYRIGHT = Variant.internString( "text.Copyright");

	protected static final Locale RUSSIAN = new Locale( "ru", "RU", "");
	protected static final Locale SPANISH = new Locale( "es", "ES", "");
	protected static final Locale JAPANESE = new Locale( "ja", "JP", "");
	protected static final Locale POLISH = new Locale( "pl", "PL", "");
	protected static final Locale CHINESE_SIMPLIFIED = new Locale( "zh", "CN", "");
	protected static final Locale CHINESE_TRADITIONAL = new Locale( "zh", "TW", "");
	protected static final Locale FRENCH = new Locale( "fr", "FR", "");
	public static final char[] SEPARATORS = new char[]
	{
		' ', '-'
	};

	private static final Map registry = new HashMap();
	private static final List listeners = new ArrayList( 1);
	private static final String[] PREFIXES = new String[]
	{
		"ext", "#", "x "
	};

	/**
	 * Starts as Variant.NULL, so getCurrent() returns null until setCurrent is given a registered
	 * language.
	 */
	private static Variant current = Variant.NULL;

	public static void init()
	{
		final PropertyNode node = RootElement.INSTANCE.getChild( "i18n");
		registerAll( node);
	}

	public static void registerAll( PropertyNode node)
	{
		register( new EnglishLocale(), node);
		register( new RussianLocale(), node);
		register( new SpanishLanguage(), node);
		register( new JapaneseLocale(), node);
		register( new ChineseSimplifiedLocale(), node);
		register( new ChineseTraditionalLocale(), node);
		register( new FrenchLocale(), node);
	}

	public abstract Variant getLanguage();

	public abstract Variant getSubLocale( Variant variant);

	public abstract String getName();

	public abstract Variant[] getAlternatives();

	public abstract Variant formatNumber( Variant variant, double n);

	public Variant getDefaultSize()
	{
		// Returns the literal 158, independent of the static size field that getSize() reports.
		return Variant.fromInt( 158);
	}

	public Variant getSize()
	{
		return Variant.fromInt( size);
	}

	public void refresh()
	{
	}

	public void initNode( PropertyNode localeNode)
	{
		localeNode.setStringValue( ConfigKeys.NAME, getName());
	}

	public char[] getSeparators()
	{
		return SEPARATORS;
	}

	public Variant formatDate( DateValue demonstrationTime)
	{
		return Variant.fromString( DateUtils.format( demonstrationTime.date));
	}

	public Variant formatLong( DateValue longDate)
	{
		return Variant.fromString( DateUtils.format( longDate.date));
	}

	public final Variant formatVariantDigits( Variant variant)
	{
		assert variant != null;
		return Variant.fromString( formatDigits( variant.asString()));
	}

	public String formatDigits( String number)
	{
		return groupDigits( number, ' ').toText();
	}

	/**
	 * Walks the digits from the end: the last four stay together, the rest
	 * are grouped by three. The buffer is built backwards and reversed at the end.
	 */
	public final Buffer groupDigits( String number, char groupSeparator)
	{
		// Example: "1234567" is read as 7,6,5,4; the first four digits close the leading group,
		// then a separator comes before 3, and 3,2,1 follow. Reversing gives "123 4567".
		// Non-digits are dropped, except a '+' at index 0, which is appended last and so ends up
		// first.
		assert number != null;
		Buffer result = BufferFactory.allocateDefault();
		String trimmed = number.trim();
		int groupLen = 0;
		boolean first = true;
		for ( int i = trimmed.length() - 1; i >= 0; i--)
		{
			char ch = trimmed.charAt( i);
			if ( Character.isDigit( ch))
			{
				groupLen++;
				if ( first && groupLen == 4)
				{
					groupLen = 0;
					first = false;
				}
				else if ( !first)
				{
					if ( groupLen == 3)
					{
						groupLen = 0;
					}
					else if ( groupLen == 1)
					{
						result.append( groupSeparator);
					}
				}
				result.append( ch);
			}
			if ( ch == '+' && i == 0)
			{
				result.append( ch);
			}
		}
		return result.reverse();
	}

	public static Localization getCurrent()
	{
		return ( Localization)registry.get( current);
	}

	public static boolean setCurrent( Variant language1)
	{
		boolean result;
		// Setting the same language again does nothing and returns false, so listeners are not
		// notified.
		if ( current.sameAs( language1))
		{
			result = false;

		}
		else
		{
			// The language must already be registered, because current is assigned before
			// getCurrent() looks it up to read its Locale.
			current = language1;
			Locale locale = getCurrent().getLocale();
			// Changes the JVM-wide default Locale, then resets the cached date format so it
			// follows the new default.
			Locale.setDefault( locale);
			DateUtils.resetDefaultFormat();
			Iterator i = listeners.iterator();
			while ( i.hasNext())
			{
				ValueConsumer listener = ( ValueConsumer)i.next();
				listener.accept( language1);
			}
			result = true;
		}
		return result;
	}

	protected abstract Locale getLocale();

	public static boolean isSupported( Variant language)
	{
		return registry.containsKey( language);
	}

	public static Localization forLanguage( Variant language)
	{
		return ( Localization)registry.get( language);
	}

	public static void register( Localization localization, PropertyNode node)
	{
		assert localization != null;
		// Keyed by getLanguage(), so registering a second instance for the same language replaces
		// the first one in the registry.
		registry.put( localization.getLanguage(), localization);
		PropertyNode localeNode = node.getOrCreateItem( localization.getLanguage(), true);
		localization.initNode( localeNode);
	}

	public static void addListener( ValueConsumer listener)
	{
		listeners.add( listener);
	}

	public static void removeListener( ValueConsumer listener)
	{
		listeners.remove( listener);
	}

	public String[] getPrefixes()
	{
		return PREFIXES;
	}

	public Variant getCopyright()
	{
		// The translated pattern receives the current year as its only argument.
		Variant copyright = translate( COPYRIGHT);
		Integer year = DateUtils.currentYear();
		return Variant.format( copyright.asString(), new Object[]
		{
			year
		});
	}

	public final Variant translate( Variant _constant)
	{
		// setValueMapper must have been called first, since valueMapper is static and has no
		// default.
		return valueMapper.apply( _constant);
	}

	public Variant formatHoldTime( long seconds)
	{
		// Example: 3725 seconds splits into 1 hour, 2 minutes and 5 seconds. The two largest
		// non-zero units are passed on, and the seconds are dropped here.
		long hours = seconds / 3600L;
		long minutes = ( seconds - hours * 3600L) / 60L;
		long secs = seconds - hours * 3600L - minutes * 60L;
		if ( hours > 0)
			return formatPoint( hours, minutes);
		if ( minutes > 0)
			return formatPoint( minutes, secs);
		return formatSimple( secs);
	}

	public Variant formatClockTime( long seconds)
	{
		// Shows hh:mm when there is at least one hour and mm:ss otherwise, padding single digits
		// with '0'. For example, 3725 gives "01:02" and 125 gives "02:05".
		long hours = seconds / 3600L;
		long minutes = ( seconds - hours * 3600L) / 60L;
		long secs = seconds - hours * 3600L - minutes * 60L;
		Buffer out = BufferFactory.allocateDefault();
		if ( hours > 0)
		{
			if ( hours / 10L < 1L)
				out.append( '0');
			out.appendLong( hours).append( ':');
			if ( minutes / 10L < 1L)
				out.append( '0');
			out.appendLong( minutes);
		}
		else
		{
			if ( minutes / 10L < 1L)
				out.append( '0');
			out.appendLong( minutes).append( ':');
			if ( secs / 10L < 1L)
				out.append( '0');
			out.appendLong( secs);
		}
		return Variant.fromString( out.toText());
	}

	private Variant formatPoint( long minutes, long seconds)
	{
		// Dividing by 6 turns the smaller unit into tenths of the larger one, 0 to 9. For example,
		// 30 seconds becomes 5.
		long secondsPoint = seconds / 6L;
		return Variant.format( translate( Variant.internString( "text.queue.holdtime.point.format")).asString(), String.valueOf( minutes), String.valueOf( secondsPoint));
	}

	private Variant formatSimple( long seconds)
	{
		return Variant.format( translate( Variant.internString( "text.queue.holdtime.simple.format")).asString(), new Object[]
		{
			String.valueOf( seconds)
		});
	}

	public Variant describeHoldTime( long secondsVariant)
	{
		long value = secondsVariant;
		long hours = value / 3600L;
		long minutes = ( value - hours * 3600L) / 60L;
		long secs = value - hours * 3600L - minutes * 60L;
		if ( hours > 0L)
			return describeHours( hours, minutes);
		if ( minutes > 0L)
			return describeMinutes( minutes, secs);
		return describeSeconds( secs);
	}

	private Variant describeSeconds( long seconds)
	{
		Variant secondsPattern;
		if ( seconds == 1L)
		{
			secondsPattern = translate( Variant.internString( "text.queue.holdtime.second"));

		}
		else
		{
			secondsPattern = translate( Variant.internString( "text.queue.holdtime.seconds"));
		}
		return Variant.format( secondsPattern.asString(), new Object[]
		{
			String.valueOf( seconds)
		});
	}

	private Variant describeMinutes( long minutes, long seconds)
	{
		Variant resultPattern;
		long secondsPoint = seconds / 6L;
		// The singular pattern is chosen only for exactly one unit with no tenths. 65 seconds
		// gives 1 minute and 5 seconds, 5 / 6 = 0, so singular; 66 seconds gives 1 tenth, so
		// plural.
		if ( minutes == 1L && secondsPoint == 0L)
		{
			resultPattern = translate( Variant.internString( "text.queue.holdtime.minute"));

		}
		else
		{
			resultPattern = translate( Variant.internString( "text.queue.holdtime.minutes"));
		}
		return Variant.format( resultPattern.asString(), String.valueOf( minutes), String.valueOf( secondsPoint));
	}

	private Variant describeHours( long hours, long minutes)
	{
		Variant resultPattern;
		long minutesPoint = minutes / 6L;
		if ( hours == 1L && minutesPoint == 0L)
		{
			resultPattern = translate( Variant.internString( "text.queue.holdtime.hour"));

		}
		else
		{
			resultPattern = translate( Variant.internString( "text.queue.holdtime.hours"));
		}
		return Variant.format( resultPattern.asString(), String.valueOf( hours), String.valueOf( minutesPoint));
	}

	/**
	 * Formats the date given as year, month (1 to 12) and day like formatDate.
	 */
	public Variant formatDateParts( int i, int j, int k)
	{
		// GregorianCalendar counts months from 0, hence j - 1.
		return formatDate( new DateValue( new GregorianCalendar( i, j - 1, k).getTimeInMillis()));
	}

	public abstract String getCode();

	public static ValueMapper getValueMapper()
	{
		return valueMapper;
	}

	public static void setValueMapper( ValueMapper _valueMapper)
	{
		valueMapper = _valueMapper;
	}
}
