/*
 * Formats a millisecond count as HH:MM:SS, dropping the milliseconds and wrapping hours at 24.
 * Example: 90061000 ms gives 01:01:01.
 */
package server;

public class TimeSpanFormatter extends AbstractUnaryOperation{
    public Variant applyUnary(Variant v){
        long msec = v.asLong();
        long sec = msec/1000;
        long seconds = sec%60;
        sec /= 60;
        long min = sec % 60;
        sec /= 60;
        long hours = sec % 24;
        return Variant.format("%02d:%02d:%02d",new Object[]{Long.valueOf(hours),Long.valueOf(min),Long.valueOf(seconds)});
    }

    public String getName(){
        return "time:formatSpan";
    }

}
