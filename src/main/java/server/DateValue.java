/*
 * Variant holding a java.util.Date, whose numeric views are its millisecond timestamp and whose
 * empty and false state is the epoch instant Date(0). Comparisons turn the other variant into a
 * Date through its asLong value, so any variant with a long view can be compared with a date.
 */
package server;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * wrap around java.util.Date
 */
public class DateValue extends Variant
{
  public static final VariantType TYPE = new VariantType (157);
  
  /**
   * Parses date strings in the default pattern and locale of SimpleDateFormat, and is shared by
   * every instance.
   */
  public static final SimpleDateFormat FORMAT = new SimpleDateFormat();
  
  
  public Date date;

  
  public DateValue(long timestamp) {
    date = new Date(timestamp);
  }
  
  public DateValue() {
    date = new Date();
  }
  
  public DateValue( String dateString) {
    // Parsing starts at index 0; on a string it cannot read, parse returns null instead of
    // throwing, and only the assertion below reports it.
    ParsePosition pos = new ParsePosition(0);
    
    date = FORMAT.parse( dateString, pos);
    
    assert date != null : "the string format of date is invalid";
  }

  public VariantType getType ()
  {
    return TYPE;
  }

  @Override
  public int hashCode () {
    return date.hashCode();
  }

  /**
   * The value is true unless it is Date(0).
   * 
   * @see server.Variant#asBoolean()
   */
  @Override
  public boolean asBoolean () {
    return date.compareTo(new Date(0)) != 0;
  }

  @Override
  public double asDouble () {
    return date.getTime();
  }

  @Override
  public int asInt () {
    // The cast keeps only the low 32 bits of the millisecond count, so dates far from the epoch
    // wrap around.
    return (int) date.getTime();
  }

  @Override
  public long asLong () {
    return date.getTime();
  }

  /**
   * Check if this value is empty, i.e. equal to Date(0).
   */
  public boolean isEmpty()
  {
      return (date.compareTo(new Date(0)) == 0 );
  }
  
  
  /**
   * Each date value is its own instance, not a shared constant.
   */
  public boolean isPrimitive()
  {
      return false;
  }

  public boolean isNull()
  {
      return (false);
  }

  @Override
  public Object toObject() {
    return date;
  }

  @Override
  public String asString() {
    assert date != null;

    return ((date != null) ? date.toString() : "");
  }
  
  
  public int compareToValue (final Variant other)
  {
    assert other != null;

    // The other value is read as milliseconds since the epoch, so a variant whose asLong is 0
    // compares against Date(0).
    int result = date.compareTo(new Date(other.asLong()));
    return result;
  }
    
  
  public int compareTo(Object other) {
    return this.compareToValue ((Variant) other);
  }
}
