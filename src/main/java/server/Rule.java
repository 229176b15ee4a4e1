package server;

/**
 * Rule action contract
 *
 *
 */
public interface Rule {
    int getLevel();

    boolean matches(TimestampedEvent evt);
}
