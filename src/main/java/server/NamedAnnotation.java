/*
 * Annotation holding one required name; without @Retention it is not visible at runtime.
 */
package server;

public @interface NamedAnnotation {

    public String name() ;
}
