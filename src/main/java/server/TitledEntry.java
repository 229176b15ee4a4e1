/*
 * Processing error extended with a title, a priority and a weight. Each is a nullable wrapper that
 * stays null until its setter is called.
 */
package server;

public class TitledEntry extends ProcessingError {
    private String title;
    private Integer priority;
    private Integer weight;
    
    public String getTitle() {
        return title;
    }
    public Integer getPriority() {
        return priority;
    }
    public Integer getWeight() {
        return weight;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setPriority(Integer priority) {
        this.priority = priority;
    }
    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
