/*
 * Annotation of descriptive component metadata; every element is required, as none declares a
 * default.
 */
package server;

public @interface ComponentInfo {
  public String title();
  
  public String author();

  public String description();


  public String version();


  public String category();


  public String url();
}
