/*
 * A single-method test that decides whether a given object passes.
 */
package server;

public interface ObjectFilter {
   
   boolean filter(Object object);
   
}
