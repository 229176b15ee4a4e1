/*
 * Annotation carrying one required configuration name.
 */
package server;

public @interface ConfigName
{
    String name();
}
