package server;

/**
 * Annotation carrying a single string value.
 *
 */
public @interface Value {
  /**
   * The annotated string value.
   *
   * @return the value
   */
  String value();
}
