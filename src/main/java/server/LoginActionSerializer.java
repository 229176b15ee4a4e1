/*
 * Singleton serializer for login actions held as Delivery objects. After the base fields it
 * handles status, a constant flag, identity, username, password and version, in the same order for
 * reading and writing. The ActionDispatcher overrides cast to Delivery and delegate to the body
 * methods, so they accept only Delivery actions. Equality checks the base fields and then each
 * login field.
 */
package server;

import java.io.IOException;

/**
 * Login action serializer singleton.
 */
public class LoginActionSerializer extends ActionSerializer {
    public static final LoginActionSerializer INSTANCE = new LoginActionSerializer();

    /**
     * Read body.
     */
    public void readBody(Delivery action, RecordInput in, int version) throws IOException {
        super.readFields(action, in, version);
        // Status is stored as one boolean: true means away and false means available. Any status
        // other than away is written as false and reads back as available.
        action.status = (in.readBoolean()) ? Presence.away : Presence.available;
        // Skipped flag, always written as true.
        in.readBoolean();
        // The read order must match writeBody exactly; reordering either side would shift every
        // field after the change.
        action.identity = in.readJid();
        action.username = in.readUTF();
        action.password = in.readUTF();
        action.version = in.readUTF();
    }

    /**
     * Write body.
     */
    public void writeBody(Delivery action, PacketWriter out) throws IOException {
        super.writeFields(action, out);
        out.writeBoolean(action.status == Presence.away);
        out.writeBoolean(true);
        out.writeJid(action.identity);
        out.writeUTF(action.username);
        out.writeUTF(action.password);
        out.writeUTF(action.version);
    }

    /**
     * Checks it this action equals to an object.
     */
    protected boolean equalsBody(Delivery action, Object o, boolean strict) {
        // Identical references are equal; otherwise a null on either side makes them unequal.
        if (action == o) {
            return true;
        } else if ((action == null) || (o == null)) {
            return false;
        }
        if (!super.equalsFields(action, o, strict)) {
            return false;
        }
        // Precondition: o must be a Delivery, or this cast throws ClassCastException.
        final Delivery other = (Delivery) o;
        if (action.status != other.status) {
            return false;
        }
        // Each string field is compared null-safely, and two nulls count as equal.
        if (action.identity == null) {
            if (other.identity != null) {
                return false;
            }
        } else if (!action.identity.equals(other.identity)) {
            return false;
        }
        if (action.username == null) {
            if (other.username != null) {
                return false;
            }
        } else if (!action.username.equals(other.username)) {
            return false;
        }
        if (action.password == null) {
            if (other.password != null) {
                return false;
            }
        } else if (!action.password.equals(other.password)) {
            return false;
        }
        if (action.version == null) {
            if (other.version != null) {
                return false;
            }
        } else if (!action.version.equals(other.version)) {
            return false;
        }
        return true;
    }

    @Override
    public void readFields(ActionDispatcher action, RecordInput in, int version) throws IOException {
        readBody((Delivery) action, in, version);
    }

    @Override
    public void writeFields(ActionDispatcher action, PacketWriter out) throws IOException {
        writeBody((Delivery) action, out);
    }

    @Override
    protected boolean equalsFields(ActionDispatcher action, Object o, boolean strict) {
        return equalsBody((Delivery) action, o, strict);
    }

    /**
     * Gets version.
     */
    public int getVersion() {
        // Reports version 0; readBody only forwards its version argument to the base read.
        return 0;
    }

    /**
     * Creates an empty action.
     */
    public Delivery createEmpty() {
        return new Delivery();
    }

    /**
     * Gets name.
     */
    public String getEventName() {
        return "LoginAction";
    }
}
