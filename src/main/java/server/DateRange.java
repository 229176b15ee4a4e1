package server;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateRange extends Variant {
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
	public static final VariantType TYPE = new VariantType(158);
	public DateValue start;
	public DateValue end;

	public DateRange(final DateValue d, final DateValue d2) {
		// Puts the earlier date in start. For equal dates, start is d2 and end is d.
		if (d.compareToValue(d2) < 0) {
			start = d;
			end = d2;
		} else {
			end = d;
			start = d2;
		}
	}

	public DateRange() {
		this.start = new DateValue();
		this.end = new DateValue();
	}

	@Override
	public VariantType getType() {
		return TYPE;
	}

	@Override
	public int hashCode() {
		return start.hashCode() ^ end.hashCode();
	}

	/**
	 * A date range is never empty.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isPrimitive() {
		return false;
	}

	@Override
	public boolean asBoolean() {
		// True when start is not after end, which the two-argument constructor guarantees.
		return start.compareToValue(end) <= 0;
	}

	/**
	 * The length of the interval in milliseconds.
	 */
	@Override
	public double asDouble() {
		return end.asDouble() - start.asDouble();
	}

	/**
	 * The length of the interval in milliseconds.
	 */
	@Override
	public int asInt() {
		return end.asInt() - start.asInt();
	}

	/**
	 * The length of the interval in milliseconds.
	 */
	@Override
	public long asLong() {
		return end.asLong() - start.asLong();
	}

	@Override
	public Object toObject() {
		// A Date built from the duration, not a point in time: a two-hour range gives 7,200,000 ms
		// after the epoch.
		return new Date(end.asLong() - start.asLong());
	}

	/**
	 * E.g., "10:00 AM - 7:45 PM".
	 */
	@Override
	public String asString() {
		return timeFormat.format(start.date) + " - "
				+ timeFormat.format(end.date);
	}

	public int compareWith(final Variant elem) {
		assert elem != null;
		// Ranges order by start, then by end; a range compares greater than any other element.
		if (elem instanceof DateRange) {
			final DateRange other = (DateRange) elem;
			final int c = start.compareToValue(other.start);
			return c != 0 ? c : end.compareToValue(other.end);
		}
		return 1;
	}

	public boolean overlaps(final long startDate, final int runLength) {
		// Both ends count as inclusive. A run overlaps unless it ends before start or begins after
		// end, so a range ending at 11:00 overlaps a run starting at 11:00.
		if (new Date(startDate + runLength).before(start.date)) {
			return false;
		}
		if (end.date.before(new Date(startDate))) {
			return false;
		}
		return true;
	}

	public Variant getStartLabel() {
		return Variant.fromString(timeFormat.format(start.date));
	}

	@Override
	public int compareTo(Object o) {
		return compareWith((Variant) o);
	}
}
