/*
 * Marks an element with one ProcessingMode; without @Retention, it is not visible to reflection at
 * runtime.
 */
package server;

public @interface TypeAnnotation
{
    ProcessingMode value();
}
