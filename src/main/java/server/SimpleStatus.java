/*
 * Session event that carries a text label and a count, both null until set.
 */
package server;

public class SimpleStatus extends SessionEvent {

  public SimpleStatus(Object parent) {
    super(parent);
  }

  public String getLabel() {
    return label;
  }

  public Integer getCount() {
    return count;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setCount(Integer count) {
    this.count = count;
  }

  private String label;
  private Integer count;
}
