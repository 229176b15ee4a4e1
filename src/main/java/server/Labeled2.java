/*
 * An annotation with one required string element, name; with no retention declared, it keeps the
 * default class-file retention.
 */
package server;

public @interface Labeled2 {
	String name();
}
