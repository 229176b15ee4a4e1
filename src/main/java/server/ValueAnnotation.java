package server;

/**
 * Annotation carrying a single string value.
 *
 */
public @interface ValueAnnotation {
  /**
   * The annotated string value.
   *
   * @return the value
   */
  String value();
}
