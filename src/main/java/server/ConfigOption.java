/*
 * Annotation that declares a configuration option's name and whether the option is required or
 * hidden.
 */
package server;

public @interface ConfigOption
{

    public String name();

    public boolean isRequired();

    public boolean isHidden();

}
