package server;

/**
 * Object carrying a settable long time stamp.
 */
public interface Timestamped {

    /**
     * @return the time stamp
     */
    public abstract long getTimestamp();

    public abstract void setTimestamp(long timestamp);

}
