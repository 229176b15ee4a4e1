/*
 * check reports true once now passes the first deadline, then re-arms one period after that
 * moment; with now 0, deadline 100 and period 50, a check at 101 succeeds and the next succeeds
 * after 151. finishCheck is always false, and setTimestamp moves the threshold one period ahead.
 */
package server;

public class PeriodicTask extends ConditionalRunner {
  private final long period;

  public PeriodicTask(Runnable r, long now, long deadline, long period) {
    super(r, now);
    threshold = now + deadline;
    this.period = period;
  }

  @Override
  protected boolean check(long now) {
    if (now > threshold) {
      threshold = now + period;
      return true;
    }
    return false;
  }

  @Override
  protected boolean finishCheck(long now) {
    return false;
  }

  @Override
  public void setTimestamp(long now) {
    super.setTimestamp(now);
    threshold = now + period;
  }
}
