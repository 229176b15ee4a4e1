package server;

/**
 * Plain record. All three fields stay null until set, and priority is boxed, so it can be null
 * too.
 */
public class CallerInfo extends QueueCallerEvent {

  protected String name;

  protected String description2;

  protected Integer priority;

  public CallerInfo(Object creator) {
    super(creator);
  }

  public String getName() {
    return name;
  }

  public String getDescription2() {
    return description2;
  }

  public Integer getPriority() {
    return priority;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDescription2(String description2) {
    this.description2 = description2;
  }

  public void setPriority(Integer priority) {
    this.priority = priority;
  }

}
