/*
 * Version marker made of a millisecond time and a counter, ordered by time first, then by counter.
 * A shared static baseTime set by setBaseTime is the time new stamps take and the one update moves
 * toward. update bumps the counter while the stamp already holds baseTime; otherwise it jumps to
 * baseTime with counter 0. Stamps are serialized as two longs and shown as time:counter, except
 * that HUD connections get the bare time when the counter is 0.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class VersionStamp
{
   public static final VersionStamp ZERO = new VersionStamp(0, 0);
   /**
    * Stays 0 until setBaseTime runs, so stamps made earlier carry time 0.
    */
   private static long baseTime;

   private long counter;
   private long time;

   public static VersionStamp read(DataInput input) throws IOException
   {
      // The time comes first on the wire, then the counter, matching write.
      long stamp = input.readLong();
      long counter = input.readLong();

      VersionStamp value = new VersionStamp(stamp, counter);
      return value;
   }

   public static void setBaseTime()
   {
      baseTime = System.currentTimeMillis();
   }

   public VersionStamp()
   {
      this.time = baseTime;
      this.counter = 0;
   }

   public VersionStamp(long _time)
   {
      this.time = _time;
      this.counter = 0;
   }

   public VersionStamp(long stamp, long _count)
   {
      this.time = stamp;
      this.counter = _count;
   }

   public void clear()
   {
      time = 0;
      counter = 0;
   }

   @Override
   public boolean equals(Object obj)
   {
      // instanceof rejects null and other types, and subclasses compare by time and counter too.
      if (!(obj instanceof VersionStamp))
         return false;

      return equalsStamp((VersionStamp) obj);
   }

   public boolean equalsStamp(VersionStamp b)
   {
      if (b == null)
         return false;

      if (this.time != b.time)
         return false;

      if (this.counter != b.counter)
         return false;

      return true;
   }

   public void set(long stamp)
   {
      time = stamp;
      counter = 0;
   }

   public void copyFrom(VersionStamp _ver)
   {
      time = _ver.time;
      counter = _ver.counter;
   }

   protected void reset()
   {
      time = 0;
      counter = 0;
   }

   public void update()
   {
      // Example: with baseTime 500, stamp 500:2 becomes 500:3, while stamp 400:7 becomes 500:0.
      if (baseTime == time) {
         counter += 1;
      }
      else {
         time = baseTime;
         counter = 0;
      }
   }

   public void write(DataOutput output) throws IOException
   {
      output.writeLong(time);
      output.writeLong(counter);
   }

   public boolean isBefore(VersionStamp b)
   {
      // A null argument makes isBefore return false, while isAfter returns true for it.
      if (b == null)
         return false;

      if (this.time < b.time)
         return true;

      if (this.time == b.time) {
         if (this.counter < b.counter)
            return true;
      }
      return false;
   }

   public long getCounter()
   {
      return counter;
   }

   public long getTimestamp()
   {
      return time;
   }

   public boolean isAfter(VersionStamp b)
   {
      if (b == null)
         return true;

      if (this.time > b.time)
         return true;

      if (this.time == b.time) {
         if (this.counter > b.counter)
            return true;
      }
      return false;
   }

   public static long getTime()
   {
      return baseTime;
   }

   public static long now()
   {
      long time = System.currentTimeMillis();
      return time;
   }

   public static VersionStamp max(VersionStamp a, VersionStamp b)
   {
      // Ties on both fields return a; a null argument throws NullPointerException.
      if (a.time == b.time) {
         if (a.counter < b.counter)
            return b;
      }
      else {
         if (a.time < b.time)
            return b;
      }
      return a;
   }

   @Override
   public String toString()
   {
      return time + ":" + counter;
   }

   public boolean hasTime(long stamp)
   {
      return time == stamp;
   }

   public static VersionStamp parse(String source, ConnectionInfo options)
   {
      if (source == null)
         return null;

      // Text without a colon is a bare time with counter 0, so "1500" gives 1500:0 and "1500:3"
      // gives 1500:3. Malformed numbers throw NumberFormatException.
      int index = source.indexOf(':');
      if (index < 0) {
         long stamp = Long.parseLong(source);
         return new VersionStamp(stamp);
      }

      long stamp = Long.parseLong(source.substring(0, index));
      // The counter is parsed as an int, so values beyond the int range throw even though the
      // field is long.
      int counter = Integer.parseInt(source.substring(index + 1));

      return new VersionStamp(stamp, counter);
   }

   public String format(ConnectionInfo target)
   {
      // HUD targets get the bare time when the counter is 0, such as 1500 rather than 1500:0;
      // other targets always get both parts.
      if (target.isHud()) {
         if (counter == 0)
            return Long.toString(time);
         else
            return toString();
      }
      else
         return time + ":" + counter;
   }

   public void writeTo(Buffer sb, ConnectionInfo options)
   {
      // Same rule as format, written straight into the buffer.
      if (options.isHud()) {
         if (counter == 0)
            sb.appendLong(time);
         else {
            sb.appendLong(time);
            sb.append(':');
            sb.appendLong(counter);
         }
      }
      else {
         sb.appendLong(time);
         sb.append(':');
         sb.appendLong(counter);
      }
   }
}
