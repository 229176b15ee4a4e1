/*
 * Gives read access to one held value through getValue.
 */
package server;

public interface ValueHolder {
   Object getValue();
}
