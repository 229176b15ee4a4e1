/*
 * AdminConstants subclass that adds no members of its own.
 */
package server;

public class EmptyTag extends AdminConstants {
}
