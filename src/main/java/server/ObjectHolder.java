/*
 * Queue event that only wraps the given source object and adds nothing to QueueEvent.
 */
package server;

public class ObjectHolder extends QueueEvent {
     
    public ObjectHolder(Object src) {
        super(src);
    }
}
