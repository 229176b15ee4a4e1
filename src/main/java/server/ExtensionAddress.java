/*
 * Address made of a server name plus an extension string, built from "server:extension" text, XML
 * attributes, a list or a binary stream, and written back to a stream. Every factory goes through
 * of, which obtains the instance from the ServerName via lookupChannel instead of calling the
 * constructor directly.
 */
package server;

import java.io.IOException;
import java.util.List;

public class ExtensionAddress extends Target {

	static ExtensionAddress readFrom(StreamDataReader dataInput) throws IOException {
		// Reads server name then UTF extension, the same order writeBody writes them.
		return ExtensionAddress.of(dataInput.readServerName(), dataInput.readUTF());
	}
	public final ServerName server;

	ExtensionAddress(ServerName server, String extension) {
		super(extension);
		this.server = server;
	}

	public int compareAddress(ExtensionAddress second) {
		// Orders by server first, and only on a tie by extension text compared lexically.
		int i = server.compareName(second.server);
		return i != 0 ? i : extension.compareTo(second.extension);
	}

	@Override
	public ServerName getServer() {
		return server;
	}

	@Override
	public String toString() {
		return server.toString() + ':' + extension;
	}

	/**
	 * Parses an address written as "server:extension".
	 */
	public static ExtensionAddress parse(String internationalExtension2) {
		assert internationalExtension2 != null;
		// Input must hold exactly one colon: "pbx:101" splits into "pbx" and "101", and only the
		// assertion checks the part count.
		String[] sp = internationalExtension2.split(":");
		assert sp.length == 2;
		return of(
				ServerName.getOrCreate(sp[0]),
				sp[1]);
	}

	@Override
	protected void writeBody(final PacketWriter po) throws IOException {
		po.writeServerName(server);
		po.writeUTF(extension);
	}

	@Override
	public CallerType getKind() {
		return CallerType.queueType;
	}

	public static Target fromQueueXml(XmlElement element) {
		ServerName server = element.getServerRef("server");
		String ext = element.getAttribute("ext");
		return ExtensionAddress.of(server, ext);
	}

	public static Target fromList(List list, ConnectionInfo options) {
		// Index 1 of the list holds the server text and index 2 the extension; index 0 is not
		// read.
		ServerName server = ServerName.resolve((String)list.get(1), options);
		return ExtensionAddress.of(server, (String)list.get(2));
	}

	public static ExtensionAddress of(ServerName internationalServerName, String internationalExtension) {
		return internationalServerName.lookupChannel(internationalExtension);
	}
}
