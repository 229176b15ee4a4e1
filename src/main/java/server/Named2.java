/*
 * Annotation with one required key string; with no Retention given it has CLASS retention, so it
 * is not visible through runtime reflection.
 */
package server;

public @interface Named2{
	public String key();
}
