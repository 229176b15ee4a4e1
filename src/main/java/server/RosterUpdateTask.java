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
		// With no sender, or a sender equal to the target, the entry is cleared. Otherwise it is
		// updated for the target.
		if (this.from == null || this.from.equals(this.to))
			VCardIqHandler.clearRosterEntry(this.processor, this.entry);
		else
			VCardIqHandler.updateRosterEntry(this.processor, this.entry, this.to);
	}
}
