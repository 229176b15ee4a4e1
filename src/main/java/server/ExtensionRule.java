/*
 * Represents a target named by an extension string, read from a stream, written back as one UTF
 * string, or built from an XML "ext" attribute or a list. The shared UNKNOWN and BLOCKING targets
 * are recognised by comparing extension strings, not by identity.
 */
package server;

import java.io.IOException;
import java.util.List;

public class ExtensionRule extends Target {
	static ExtensionRule readFrom(StreamDataReader in) throws IOException {
		String extension = in.readUTF();
		return new ExtensionRule(extension);
	}

	public ExtensionRule(String extension) {
		super(extension);
	}

	@Override
	public boolean isDefaultTarget() {
		return Target.UNKNOWN.extension.equals(extension);
	}
	
	@Override
	public boolean isBlocking(){
		return Target.BLOCKING.extension.equals(extension);
	}
	
	@Override
	protected void writeBody(PacketWriter out) throws IOException {
		out.writeUTF(extension);
	}
	
	@Override
	public CallerType getKind() {
		return CallerType.externalType;
	}

	@Override
	public boolean isSingleLetter() {
		// True for an empty extension as well as for the UNKNOWN extension.
		return extension.length() == 0 || isDefaultTarget();
	}

	public static Target fromAttribute(XmlElement xml) {
		String ext = xml.getAttribute("ext");
		return new ExtensionRule(ext);
	}


	/**
	 * Lists shorter than three give the shared UNKNOWN target; otherwise element 2 must be a
	 * String or the cast throws.
	 */
	public static Target fromList(List l, ConnectionInfo ci) {
		if(l.size() < 3) {
			return Target.UNKNOWN;
		}
		return new ExtensionRule(((String) l.get(2)));
	}

}
