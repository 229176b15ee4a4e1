package server;

class RosterUpdateTask implements Runnable {
	final Jid from;
	final Jid to;
	final ProcessingContext entry;
	final VCardIqHandler processor;

	RosterUpdateTask(final VCardIqHandler processor, final Jid from, final Jid to, final ProcessingContext entry) {
		this.processor = processor;
		this.from = from;
		this.to = to;
		this.entry = entry;
	}

	@Override
	public void run() {
		// With no target, or a target equal to the sender, the sender's own vCard is sent.
		// Otherwise the target's.
		if (this.to == null || this.to.equals(this.from))
			VCardIqHandler.clearRosterEntry(this.processor, this.entry);
		else
			VCardIqHandler.updateRosterEntry(this.processor, this.entry, this.to);
	}
}
