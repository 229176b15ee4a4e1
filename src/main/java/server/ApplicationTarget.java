/*
 * Holds a target made of a server name and an extension. It converts to and from a binary stream,
 * the text form "server:extension", XML attributes and a list of pieces, and each construction
 * bumps a shared counter.
 */
package server;

import java.io.IOException;
import java.util.List;

public class ApplicationTarget extends Target {
    public final ServerName server;
    private static StatCounter createTimer = new TrafficCounter("ht.create.applicationId");

    /**
     * Reads the server name and then the extension, the same order that writeBody writes them.
     */
    static ApplicationTarget readFrom(StreamDataReader sdr) throws IOException {
        ServerName server = sdr.readServerName();
        String extension = sdr.readUTF();
        return new ApplicationTarget(server, extension);
    }

    public ApplicationTarget(ServerName server, String extension) {
        super(extension);
	    this.server = server;
        createTimer.increment();
    }

    @Override
    public ServerName getServer() {
        return server;
    }

    /**
     * Returns a new target without the first extension character, so "9100" becomes "100". An
     * empty extension throws StringIndexOutOfBoundsException.
     */
    public ApplicationTarget stripLeadingChar() {
        return new ApplicationTarget(server, extension.substring(1));
    }

    @Override
    public String toString() {
        return server.toString() + ':' + extension;
    }

    @Override
    protected void writeBody(PacketWriter stream) throws IOException {
	    stream.writeServerName(server);
	    stream.writeUTF(extension);
    }

    @Override
    public CallerType getKind() {
        return CallerType.applicationType;
    }

    @Override
    public boolean isApplication() {
        return true;
    }

    /**
     * Reverses toString: "pbx:100" gives server "pbx" and extension "100", and any parts after the
     * second are ignored. Only assertions check the input, so with them off a string with no colon
     * throws ArrayIndexOutOfBoundsException.
     */
    public static ApplicationTarget parse(String string) {
        assert string != null;
        String[] parts = string.split(":");
	    assert parts.length == 2;
        return new ApplicationTarget(ServerName.getOrCreate(parts[0]), parts[1]);
    }

    public static Target fromApplicationXml(XmlElement element) {
        ServerName server = ServerName.getOrCreate(element.getAttribute("server"));
        String ext = element.getAttribute("ext");
	    return new ApplicationTarget(server, ext);
    }

	/**
	 * The server comes from index 1, resolved with the options, and the extension from index 2.
	 * Index 0 is not read.
	 */
	public static Target fromList(List pieces, ConnectionInfo options) {
		return new ApplicationTarget(ServerName.resolve((String) pieces.get(1), options), (String)pieces.get(2));
	}
}
