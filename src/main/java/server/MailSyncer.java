/*
 * Keeps two mailbox groups for a voicemail store, the inbox and all other folders, each created on
 * first access. sync stamps the current time, syncs both groups and tells the store whether either
 * changed. Lookups and saves go to the other folders first, then to the inbox.
 */
package server;

import java.util.List;

/**
 * Syncronize folders locally and remote folders on server.
 */
public class MailSyncer {
	private final VoicemailBox store;
	private Mailbox inbox;
	private Mailbox otherFolders;
	private VersionStamp lastSync = VersionStamp.ZERO;

	public MailSyncer(VoicemailBox store) {
		this.store = store;
	}

	/**
	 * synchronize both folder groups and update the last sync stamp.
	 */
	public void sync() {
		VersionStamp newLastSync = new VersionStamp(VersionStamp.now());
		// lastSync is updated before syncing, so it advances even if a sync call throws.
		lastSync = newLastSync;
		// The non-short-circuit | runs both syncs even when the first already reports a change.
		boolean changed = getOtherFolders().syncWith(newLastSync)
				| getInbox().syncWith(newLastSync);
		store.synchronize(changed, newLastSync);
	}

	public Mailbox getInbox() {
		if (inbox == null)
			inbox = Mailbox.createInbox(store);
		return inbox;
	}

	public Mailbox getOtherFolders() {
		if (otherFolders == null)
			otherFolders = Mailbox.createOtherFolders(store);
		return otherFolders;
	}

	public Mailbox folderFor(Mailbox mb) {
		String name = mb.name;
		// Only the exact name "INBOX" selects the inbox; any other name, including null or
		// "inbox", selects the other folders.
		return "INBOX".equals(name) ? getInbox() : getOtherFolders();
	}

	public VoicemailMessage findMessage(String mid) {
		VoicemailMessage vm = getOtherFolders().findFile(mid);
		// A message found in the other folders wins; the inbox is searched only on a miss.
		return vm != null ? vm : getInbox().findFile(mid);
	}

	public void saveMessagesAt(List<VoicemailMessage> msgs,
			VersionStamp fileVer) {
		getOtherFolders().saveMessages(msgs, fileVer);
		getInbox().saveMessages(msgs, fileVer);
	}

	public void saveMessages(List<VoicemailMessage> msgs) {
		getOtherFolders().saveMessages(msgs);
		getInbox().saveMessages(msgs);
	}

	public VersionStamp getLastSync() {
		return lastSync;
	}

	public void close() {
		this.getOtherFolders().close();
		this.getInbox().close();
	}

}
