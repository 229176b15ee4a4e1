/*
 * Builds an XML chat message that carries a chat state, and reads the addresses and state back
 * from a parsed stanza. How the header and footer are written depends on writer.isCompact():
 * compact writers get the superclass framing, and other writers get a plain "message" tag.
 * writeChatBody writes the header, the type and address attributes, the state and then the footer.
 * writeContent always takes that path, and writeBuffered takes it only for non-compact writers.
 */
package server;

import java.io.IOException;

public class ChatMessageExtension extends AbstractDefaults {

	public boolean isDelta() {
		return true;
	}

	public ChatState chatState;

	public int priority;

	public boolean isFlushable() {
		return false;
	}

	public ChatMessageExtension() {
	}

	public ChatMessageExtension(Jid target, ChatState chatState) {
		this.toAddress = target;
		this.chatState = chatState;
	}

	protected void writeContent(XmlWriter writer) {
		writeChatBody(writer);
	}

	@Override
	protected void writeHeader(XmlWriter writer) {
		if (writer.isCompact()) {
			super.writeHeader(writer);
		} else {
			writer.openTag("message");
		}
	}

	@Override
	protected void writeFooter(XmlWriter writer) {
		if (writer.isCompact()) {
			super.writeFooter(writer);
		} else {
			writer.closeTag("message");
		}
	}

	private void writeChatBody(XmlWriter writer) {
		writeHeader(writer);
		if (writer.isCompact()) {
			// Compact output leaves out the "from" attribute, while the full form also writes
			// fromAddress.
			writer.attribute("type", (CharSequence) "chat").attribute("to", toAddress).endElement();
		} else {
			writer.attribute("type", (CharSequence) "chat").attribute("from", fromAddress).attribute("to", toAddress).endElement();
		}
		// chatState is used without a null check; the no-argument constructor leaves it null until
		// readContent assigns it.
		this.chatState.writeState(writer);
		writeFooter(writer);
	}

	protected void readContent(StanzaBase t) {
		readAddresses(t);
		this.chatState = ChatState.fromPacket(t);
	}

	@Override
	protected void writeBuffered(XmlWriter writer) throws IOException {
		// Compact writers fall back to the superclass buffering and do not run writeChatBody.
		if (writer.isCompact()) {
			super.writeBuffered(writer);
		} else {
			writeChatBody(writer);
		}
	}

	@Override
	public boolean isSynchronous() {
		return true;
	}

	@Override
	public ObjectSerializer getSerializer() {
		return getDefaultResult();
	}

	public ElementType getDefaultResult() {
		return ElementType.INSTANCE;
	}

}
