/*
 * Something with an id that can write itself to a channel as XML.
 */
package server;

public interface Sendable {

    String getId();

    void write(Channel way, XmlWriter attention);

}
