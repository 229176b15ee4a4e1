/*
 * Contract for a labelled stream handler that opens a stream phase from a stanza, accepts XML
 * elements and closes.
 */
package server;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface ConnectionListener {

    void setLabel(String label);

    void accept(XmlElement element);

    void close();

    StreamPhase open(StanzaBase ise) throws IOException, NoSuchAlgorithmException;

}
