/*
 * Rule base with a fixed level of 1073741823 that leaves matching to subclasses.
 */
package server;

public abstract class PriorityRule implements Rule {

  @Override
  public int getLevel() {
    return 1073741823;
  }

  @Override
  public abstract boolean matches(final TimestampedEvent timestampedEvent);

}
