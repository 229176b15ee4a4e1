package server;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The voicemail boxes of one PBX voicemail context: one VoicemailBox per owner extension, kept
 * while the server runs, whose folders lie in the context's directory of Asterisk's voicemail
 * spool (pbx.vmbox.dir/<context>/<extension>). The HUD requests on a box (ModifyEvent) are handed
 * to it through apply.
 */
public class VoicemailContext {

    private final Context owner;

    /** The voicemail context's name, which is also its spool directory. */
    private final String name;

    /** Owner extension -> box. */
    private final Map boxes = new HashMap();

    public VoicemailContext(Context owner, String name) {
        assert owner != null;
        assert name != null;
        this.owner = owner;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The context's boxes, which findBox looks up.
     */
    public VoicemailContext getBoxes() {
        return this;
    }

    /**
     * The box of the extension, made on first use, which starts reading its folders.
     */
    public synchronized VoicemailBox findBox(ServerExtension extension) {
        VoicemailBox box = (VoicemailBox) boxes.get(extension);
        if (box == null) {
            box = new VoicemailBox(this, extension);
            boxes.put(extension, box);
            box.requestSync();
        }
        return box;
    }

    /**
     * Hands a client's request to the box of the extension it names.
     */
    public void apply(ModifyEvent event, Channel source) {
        findBox(event.provider).dispatch(event, source);
    }

    /**
     * Turns the numbers found in the messages (caller ids) into call targets.
     */
    public ChannelNumberResolver getAddressFactory() {
        return owner.getDirectory();
    }

    public String getLocation() {
        return owner.getLocation();
    }

    /**
     * The spool directory of the extension's mailbox; its folders (INBOX, Old) are below it.
     */
    public File getBoxDirectory(ServerExtension extension) {
        return new File(new File(Config.PBX_PATH_VMBOX.getFile(), name), extension.extension);
    }
}
