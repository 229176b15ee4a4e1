/*
 * An annotation carrying an int array; without @Retention, reflection cannot read it at runtime.
 */
package server;

public @interface IntArrayMarker {

   int[] values();

}
