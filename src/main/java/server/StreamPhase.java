/*
 * Names two stream phases: the XML prolog and the open XML stream.
 */
package server;

public enum StreamPhase {

    XmlProlog,

    XmlStream
}
