/*
 * Queue caller event that holds a name, a caller display name and a priority as plain settable
 * fields, each null until set; the creator goes up to QueueCallerEvent.
 */
package server;

public class CallerInfo extends QueueCallerEvent {

  protected String name;

  protected String callerDisplayName;

  /**
   * Boxed Integer, so it stays null when no priority is given.
   */
  protected Integer priority;

  public CallerInfo(Object creator) {
    super(creator);
  }

  public String getName() {
    return name;
  }

  public String getCallerDisplayName() {
    return callerDisplayName;
  }

  public Integer getPriority() {
    return priority;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setCallerDisplayName(String callerDisplayName) {
    this.callerDisplayName = callerDisplayName;
  }

  public void setPriority(Integer priority) {
    this.priority = priority;
  }

}
