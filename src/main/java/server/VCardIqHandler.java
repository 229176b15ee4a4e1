package server;

/**
 * vcard-temp requests. A get is answered on the session thread with the vCard the server builds
 * from the user record of the addressed JID (the sender's own when the iq has no other target);
 * vCards are not stored from clients, so a set is refused with 403 forbidden.
 */
public class VCardIqHandler extends TypedRequestHandler {

	private static final NamePair VCARD = new NamePair("vcard-temp", "vCard");

	public static final ProviderRegistry PROVIDER = new VCardProviderRegistry(VCARD);

	/** The vCard element of the request; the error reply repeats it. */
	final XmlElement vCard;

	public VCardIqHandler(XmlElement element) {
		super(element);
		vCard = element.findChildElement(VCARD);
	}

	@Override
	protected void onGet(Channel c) {
		final ProcessingContext context = (ProcessingContext) c;
		final RosterUpdateTask task = new RosterUpdateTask(this, context.getJid(), getTo(), context);
		ModelService.instance.core.post(task::run);
	}

	@Override
	protected void onSet(Channel c) {
		((XmlStreamSession) c).send(new ForbiddenErrorResponse(this, c, getTo()));
	}

	/**
	 * The request asks for the sender's own vCard.
	 */
	static void clearRosterEntry(VCardIqHandler processor, ProcessingContext entry) {
		final VCard card = ModelService.instance.core.getLocalServer().createSession(entry.getJid());
		((XmlStreamSession) entry).send(new ResultWithCallbackResponse(processor, entry, null, card));
	}

	/**
	 * The request asks for the vCard of another user; the reply comes from that user.
	 */
	static void updateRosterEntry(VCardIqHandler processor, ProcessingContext entry, Jid target) {
		final VCard card = ModelService.instance.core.getLocalServer().createSession(target);
		((XmlStreamSession) entry).send(new ResultWithCallbackResponse(processor, entry, target, card));
	}

	/**
	 * Writes the iq start tag of a reply to this request: type, the request's id, from (when
	 * given) and to the requesting session. With close set the element is closed empty; otherwise
	 * only the start tag is ended and the caller closes the iq.
	 */
	void writeIq(Channel request, XmlWriter writer, String type, Jid from, boolean close) {
		writer.openTag("iq").attribute("type", type).attribute("id", (CharSequence) getId());
		if (from != null) {
			writer.attribute("from", from);
		}
		writer.attribute("to", request.getJid());
		if (close) {
			writer.endTag();
		} else {
			writer.endElement();
		}
	}
}
