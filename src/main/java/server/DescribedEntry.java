/*
 * A session event that carries an optional free-text description, null until setDescription is
 * called.
 */
package server;

public class DescribedEntry extends SessionEvent {
    public DescribedEntry(final Object key) {
        super(key);
    }
    
    private String description;
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(final String description) {
        this.description = description;
    }
}
