/*
 * Annotation with one required string element; it has no @Retention, so it is not readable by
 * reflection at runtime.
 */
package server;

public @interface ConfigValue {

  String value();

}
