/*
 * Serializer for RemoteCallResult events under the name "HUDModel", version 0. The write, read and
 * sameKind overrides cast the event and call readModel, writeModel and equalsModel. writeModel
 * calls the parent's read and readModel calls the parent's write, so the byte handling stays in
 * ObjectSerializer.
 */
package server;

import java.io.IOException;

public class HudModelType extends ObjectSerializer {

    public static final HudModelType INSTANCE = new HudModelType();

    public void writeModel(RemoteCallResult s, RecordInput d, int v)
            throws IOException {

        super.read(s, d, v);
    }


    public void readModel(RemoteCallResult s, PacketWriter d) throws IOException {
        super.write(s, d);
    }


    protected boolean equalsModel(RemoteCallResult s, Object other, boolean deep) {
        if (s == other) {
            return true;
        }

        // The parent's comparison runs first, then the exact class check, before the two text
        // fields are compared.
        if (!super.sameKind(s, other, deep)) {
            return false;
        }

        if (s.getClass() != other.getClass()) {
            return false;
        }

        RemoteCallResult obj = (RemoteCallResult) other;
        // Each text field counts as equal when both sides are null or when equals holds; one null
        // and one set makes the events differ.
        if (s.requestText == null) {
            if (obj.requestText != null) {
                return false;
            }
        } else if (!s.requestText.equals(obj.requestText)) {
            return false;
        }

        if (s.responseText == null) {
            if (obj.responseText != null) {
                return false;
            }
        } else if (!s.responseText.equals(obj.responseText)) {
            return false;
        }

        return true;
    }

    @Override
    public int getVersion() {
        return 0;
    }


    public RemoteCallResult createModel() {
        return new RemoteCallResult();
    }


    @Override
    public String getEventName() {
        return "HUDModel";
    }


    @Override
    public AbstractEvent createEmpty() {
        return createModel();
    }


    @Override
    protected boolean sameKind(AbstractEvent self, Object o, boolean deep) {
        return equalsModel((RemoteCallResult) self, o, deep);
    }


    @Override
    public void write(AbstractEvent o, PacketWriter d) throws IOException {
        readModel((RemoteCallResult) o, d);
    }


    @Override
    public void read(AbstractEvent o, RecordInput d, int v) throws IOException {
        writeModel((RemoteCallResult) o, d, v);
    }
}
