/*
 * Annotation carrying a service's name, version, weight, and its optional and experimental flags.
 */
package server;

public @interface ServiceMeta
{
	String name();

	boolean optional();

	int version();

	int weight();

	boolean experimental();
}
