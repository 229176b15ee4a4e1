package server;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One voicemail folder of a box: the msgNNNN.txt/.wav pairs in its directory (INBOX for new
 * messages, Old for heard ones). It keeps a VoicemailMessage per info file, brought up to date by
 * syncWith, and the ids of the messages that went away since the folder was loaded.
 */
public class Mailbox {

    public static final String INBOX = "INBOX";

    public static final String OLD = "Old";

    /** The box this folder belongs to. */
    final VoicemailBox store;

    /** The folder name, which is also the name of its directory. */
    public final String name;

    public final File directory;

    /** Info file name -> message. */
    private final Map messages = new HashMap();

    private final Set removedIds = new HashSet();

    public static Mailbox createInbox(VoicemailBox store) {
        return new Mailbox(store, INBOX);
    }

    /**
     * The folder that takes the messages moved out of the inbox.
     */
    public static Mailbox createOtherFolders(VoicemailBox store) {
        return new Mailbox(store, OLD);
    }

    Mailbox(VoicemailBox store, String name) {
        this.store = store;
        this.name = name;
        this.directory = new File(store.context.getBoxDirectory(store.owner), name);
    }

    public String getName() {
        return name;
    }

    public VoicemailBox getStore() {
        return store;
    }

    public Mailbox getInbox() {
        return store.getFirstItem();
    }

    public Mailbox getOld() {
        return store.getNextItem();
    }

    /**
     * The state the client is shown for the messages here: "new" in the inbox, else "old" (the
     * value a setFlag request sends to move a message to Old).
     */
    public String getState() {
        return INBOX.equals(name) ? "new" : "old";
    }

    public synchronized void register(VoicemailMessage message) {
        messages.put(message.getFileName(), message);
    }

    public synchronized void unregister(VoicemailMessage message) {
        if (messages.get(message.getFileName()) == message) {
            messages.remove(message.getFileName());
        }
    }

    public synchronized VoicemailMessage getFileByName(String infoFileName) {
        return (VoicemailMessage) messages.get(infoFileName);
    }

    public synchronized VoicemailMessage findFile(String id) {
        for (Iterator i = messages.values().iterator(); i.hasNext();) {
            VoicemailMessage message = (VoicemailMessage) i.next();
            if (message.getId().equals(id)) {
                return message;
            }
        }
        return null;
    }

    /**
     * The audio of a message whose stored audio path is gone: the recording beside its info
     * file in this folder, in any of the formats the PBX records (null if there is none).
     */
    public File findAudioFile(VoicemailMessage message) {
        String base = FileUtils2.baseName(message.getFileName());
        String[] formats = { "wav", "WAV", "gsm" };
        for (int i = 0; i < formats.length; i++) {
            File file = new File(directory, base + "." + formats[i]);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Reads the folder: new info files become messages (stamped with the given stamp), known ones
     * are refreshed, and messages whose info file is gone are dropped and their ids kept as
     * removed. Returns whether anything changed.
     */
    public synchronized boolean syncWith(VersionStamp stamp) {
        boolean changed = false;
        File[] files = directory.listFiles();
        Set present = new HashSet();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                if (!fileName.startsWith("msg") || !fileName.endsWith(".txt")) {
                    continue;
                }
                present.add(fileName);
                VoicemailMessage message = (VoicemailMessage) messages.get(fileName);
                if (message == null) {
                    message = new VoicemailMessage(this, file);
                    message.refresh(stamp);
                    messages.put(fileName, message);
                    removedIds.remove(message.getId());
                    changed = true;
                } else {
                    VersionStamp before = message.getTimestamp();
                    message.refresh(stamp);
                    if (message.getTimestamp() != before) {
                        changed = true;
                    }
                }
            }
        }
        for (Iterator i = messages.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (!present.contains(entry.getKey())) {
                removedIds.add(((VoicemailMessage) entry.getValue()).getId());
                i.remove();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Adds the records of the messages changed after the given stamp (all of them for
     * VersionStamp.ZERO).
     */
    public synchronized void saveMessages(List records, VersionStamp since) {
        for (Iterator i = messages.values().iterator(); i.hasNext();) {
            VoicemailMessage message = (VoicemailMessage) i.next();
            VersionStamp changed = message.getTimestamp();
            if (since == VersionStamp.ZERO || changed == null || changed.isAfter(since)) {
                records.add(message.toRecord());
            }
        }
    }

    /**
     * Adds the ids of the messages removed from this folder.
     */
    public synchronized void saveMessages(List ids) {
        ids.addAll(removedIds);
    }

    /**
     * Copies the message into this folder and keeps the copy.
     */
    public void writeFolder(VoicemailMessage message) {
        VoicemailMessage copy = message.copyTo(this);
        if (copy != null) {
            register(copy);
        }
    }

    /**
     * Forgets what was read, so the next syncWith reads the folder afresh.
     */
    public synchronized void close() {
        messages.clear();
        removedIds.clear();
    }
}
