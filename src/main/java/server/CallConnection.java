/*
 * Holds the state of one party's leg of a call: its address and linked peer, call type and state,
 * recording, mute and intercom flags, direction, display name, order and four optional uae text
 * fields. It converts to and from a binary packet stream and to and from XML. In XML, the HUD
 * option picks a compact form with short attribute names and a packed flag string instead of one
 * attribute per field. Helpers reinitialize or reset the state in place, link two connections to
 * each other, and copy in uae values that are not empty.
 */
package server;

import java.io.IOException;

public class CallConnection {
    /**
     * A shared zero-length array for returning no connections without allocating.
     */
    public static final CallConnection[] EMPTY = new CallConnection[0];
    public final Target address;
    public CallType connectionType = CallType.NORMAL;
    public CallState connectionState = CallState.TALKING;
    public Target link;
    public ToggleState recordingState = ToggleState.OFF;
    /**
     * Kept trimmed by setName, so read and write it only through getName and setName.
     */
    private String name;
    public String uaeCompany;
    public String uaePerson;
    public String uaeOpportunityName;
    public String uaeOpportunityAmount;
    public int order;
    public boolean muted;
    public boolean intercom;
    /**
     * Set at construction from VersionStamp.now(). The copy constructor copies it, and values read
     * from a stream or XML overwrite it.
     */
    public long creationTime;
    public ConnectionDirection callDirection = ConnectionDirection.UNKNOWN;
    public boolean hasPrimaryChannel;
    /**
     * Incremented only by the single-argument constructor.
     */
    private static StatCounter createTimer = new TrafficCounter("ht.create.callConnectionInfo");

    /**
     * Puts Target.UNKNOWN in place of a null address, so address is never null from this
     * constructor. It then stamps creationTime and counts the construction.
     */
    public CallConnection(Target address) {
        if (address == null) {
            this.address = Target.UNKNOWN;
        } else {
            this.address = address;
        }
        creationTime = VersionStamp.now();
        createTimer.increment();
    }

    @Override
    public int hashCode() {
        return address == null ? 1 : address.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        CallConnection callConnection = (CallConnection) object;
        if (this.address == null) {
            if (callConnection.address != null) {
                return false;
            }
        } else if (!this.address.equals(callConnection.address)) {
            return false;
        }
        if (this.creationTime != callConnection.creationTime) {
            return false;
        }
        if (this.callDirection == null) {
            if (callConnection.callDirection != null) {
                return false;
            }
        } else if (!this.callDirection.equals(callConnection.callDirection)) {
            return false;
        }
        if (this.intercom != callConnection.intercom) {
            return false;
        }
        if (this.link == null) {
            if (callConnection.link != null) {
                return false;
            }
        } else if (!this.link.equals(callConnection.link)) {
            return false;
        }
        if (this.muted != callConnection.muted) {
            return false;
        }
        if (this.getName() == null) {
            if (callConnection.getName() != null) {
                return false;
            }
        } else if (!this.getName().equals(callConnection.getName())) {
            return false;
        }
        if (this.order != callConnection.order) {
            return false;
        }
        if (this.recordingState == null) {
            if (callConnection.recordingState != null) {
                return false;
            }
        } else if (!this.recordingState.equals(callConnection.recordingState)) {
            return false;
        }
        if (this.connectionState == null) {
            if (callConnection.connectionState != null) {
                return false;
            }
        } else if (!this.connectionState.equals(callConnection.connectionState)) {
            return false;
        }
        if (this.connectionType == null) {
            if (callConnection.connectionType != null) {
                return false;
            }
        } else if (!this.connectionType.equals(callConnection.connectionType)) {
            return false;
        }
        if (this.uaeCompany == null) {
            if (callConnection.uaeCompany != null) {
                return false;
            }
        } else if (!this.uaeCompany.equals(callConnection.uaeCompany)) {
            return false;
        }
        if (this.uaePerson == null) {
            if (callConnection.uaePerson != null) {
                return false;
            }
        } else if (!this.uaePerson.equals(callConnection.uaePerson)) {
            return false;
        }
        if (this.uaeOpportunityName == null) {
            if (callConnection.uaeOpportunityName != null) {
                return false;
            }
        } else if (!this.uaeOpportunityName.equals(callConnection.uaeOpportunityName)) {
            return false;
        }
        if (this.uaeOpportunityAmount == null) {
            if (callConnection.uaeOpportunityAmount != null) {
                return false;
            }
        } else if (!this.uaeOpportunityAmount.equals(callConnection.uaeOpportunityAmount)) {
            return false;
        }
        return true;
    }

    /**
     * Copies connection2's call state, including its creationTime, onto a different address. A
     * null target is caught only by the assertion, and connection2 must not be null.
     */
    public CallConnection(ServerExtension target, CallConnection connection2) {
        assert target != null : "we can't create connection with null address";
        this.address = target;
        this.connectionType = connection2.connectionType;
        this.connectionState = connection2.connectionState;
        this.link = connection2.link;
        this.recordingState = connection2.recordingState;
        this.setName(connection2.getName());
        this.order = connection2.order;
        this.muted = connection2.muted;
        this.intercom = connection2.intercom;
        this.callDirection = connection2.callDirection;
        this.creationTime = connection2.creationTime;
        this.hasPrimaryChannel = connection2.hasPrimaryChannel;
    }

    /**
     * The field order must match deserialize exactly, because the reader takes values back by
     * position, so a new field has to be added to both together. The uae fields are not written.
     */
    public void serialize(PacketWriter writer) throws IOException {
        writer.writeTarget(address);
        writer.writeCallType(connectionType);
        writer.writeCallState(connectionState);
        writer.writeTarget(link);
        writer.writeToggleState(recordingState);
        if (getName() != null) {
            setName(getName().trim());
        }
        writer.writeUTF(getName());
        writer.writeInt(order);
        writer.writeBoolean(muted);
        writer.writeBoolean(intercom);
        writer.writeConnectionDirection(callDirection);
        writer.writeLong(creationTime);
        writer.writeBoolean(hasPrimaryChannel);
    }

    /**
     * Reads fields in the order serialize wrote them. A null target becomes Target.UNKNOWN through
     * the constructor, and the stored creationTime replaces the one the constructor stamped.
     */
    public static CallConnection deserialize(RecordInput input) throws IOException {
        Target address = input.readTarget();
        CallConnection connection = new CallConnection(address);
        connection.connectionType = input.readCallType();
        connection.connectionState = input.readCallState();
        connection.link = input.readTarget();
        connection.recordingState = input.readToggleState();
        connection.setName(input.readUTF());
        connection.order = input.readInt();
        connection.muted = input.readBoolean();
        connection.intercom = input.readBoolean();
        connection.callDirection = input.readConnectionDirection();
        connection.creationTime = input.readLong();
        connection.hasPrimaryChannel = input.readBoolean();
        return connection;
    }

    @Override
    public String toString() {
        // The entry labelled duration is creationTime / 1000 using integer division, so 5999 shows
        // as 5.
        Buffer buffer = BufferFactory.allocateFromString(getClass().getSimpleName()).append('[');
        buffer.append("address=").append(address).append(',');
        buffer.append("type=").append(connectionType).append(',');
        buffer.append("state=").append(connectionState).append(',');
        buffer.append("link=").append(link).append(',');
        buffer.append("recordingState=").append(recordingState).append(',');
        buffer.append("name=").append(getName()).append(',');
        buffer.append("order=").append(order).append(',');
        buffer.append("muted=").append(muted).append(',');
        buffer.append("intercom=").append(intercom).append(',');
        buffer.append("duration=").append(creationTime / 1000).append(',');
        buffer.append("uaeCompany=").append(uaeCompany).append(',');
        buffer.append("uaePerson=").append(uaePerson).append(',');
        buffer.append("uaeOpportunityName=").append(uaeOpportunityName).append(',');
        buffer.append("uaeOpportunityAmount=").append(uaeOpportunityAmount).append(',');
        return buffer.toText();
    }

    /**
     * Points each connection's link at the other's address. Nothing changes if either one is null.
     */
    public static void swapLinks(CallConnection connection, CallConnection connection2) {
        if (connection == null || connection2 == null) {
            return;
        }
        connection.link = connection2.address;
        connection2.link = connection.address;
    }

    /**
     * Sets the given direction, name, state and link, clears mute, intercom, order and recording,
     * and forces type NORMAL. hasPrimaryChannel and the uae fields keep their values.
     */
    public void initialize(ConnectionDirection callDirection, String name, CallState connectionState, Target link) {
        this.callDirection = callDirection;
        this.intercom = false;
        this.link = link;
        this.muted = false;
        this.setName(name);
        this.order = 0;
        this.recordingState = ToggleState.OFF;
        this.connectionState = connectionState;
        this.connectionType = CallType.NORMAL;
    }

    /**
     * Does the same as initialize, but takes the intercom flag and also sets hasPrimaryChannel to
     * true.
     */
    public void initializeWithIntercom(ConnectionDirection callDirection, boolean intercom, String name, CallState connectionState, Target link) {
        this.callDirection = callDirection;
        this.intercom = intercom;
        hasPrimaryChannel = true;
        this.link = link;
        this.muted = false;
        this.setName(name);
        this.order = 0;
        this.recordingState = ToggleState.OFF;
        this.connectionState = connectionState;
        this.connectionType = CallType.NORMAL;
    }

    /**
     * Leaves the connection finished and unlinked, with direction ATTACHED and no name. address,
     * creationTime, hasPrimaryChannel and the uae fields are not touched.
     */
    public void reset() {
        this.callDirection = ConnectionDirection.ATTACHED;
        this.intercom = false;
        this.link = null;
        this.muted = false;
        this.setName(null);
        this.order = 0;
        this.recordingState = ToggleState.OFF;
        this.connectionState = CallState.FINISHED;
        this.connectionType = CallType.NORMAL;
    }

    public void writeState(XmlWriter stream) {
        ConnectionInfo options = stream.getOptions();
        // The HUD form packs seven values into attribute "O", one character each, in this order:
        // type, state, recording, muted, intercom, direction, primary channel. fromXml reads them
        // back by position, so each appendTo must write exactly one character. For example, muted
        // true and intercom false put '1' at index 3 and '0' at index 4.
        if (options.isHud()) {
            stream.openElement("c");
            stream.writeAttribute("c", creationTime);
            stream.writeAttribute("n", (CharSequence) getName());
            stream.writeAttribute("a", address);
            stream.writeAttribute("l", link);
            stream.writeAttribute("o", order);
            stream.writeAttribute("UC", (CharSequence) uaeCompany);
            stream.writeAttribute("UP", (CharSequence) uaePerson);
            stream.writeAttribute("UO", (CharSequence) uaeOpportunityName);
            stream.writeAttribute("UA", (CharSequence) uaeOpportunityAmount);
            Buffer flags = BufferFactory.allocateDefault();
            connectionType.appendTo(flags, options);
            connectionState.writeWireLabel(flags, options);
            recordingState.appendTo(flags, options);
            flags.append(muted ? '1' : '0');
            flags.append(intercom ? '1' : '0');
            callDirection.appendTo(flags, options);
            flags.append(hasPrimaryChannel ? '1' : '0');
            stream.writeAttribute("O", flags);
            flags.clear();
            stream.closeDocument();
        } else {
            // The long form writes one named attribute per field and leaves out link when it is
            // null. The uae fields are not written.
            stream.openElement("connection");
            stream.writeAttribute("connectionType", connectionType);
            stream.writeAttribute("connectionState", connectionState);
            stream.writeAttribute("recordingState", recordingState);
            stream.writeAttribute("name", (CharSequence) getName());
            stream.writeAttribute("order", order);
            stream.writeAttribute("muted", muted);
            stream.writeAttribute("intercom", intercom);
            stream.writeAttribute("callDirection", callDirection);
            stream.writeAttribute("creationTime", creationTime);
            stream.writeAttribute("hasPrimaryChannel", hasPrimaryChannel);
            stream.writeAttribute("address", address);
            if (link != null) {
                stream.writeAttribute("link", link);
            }
            stream.endElement();
            stream.closeElement("connection");
        }
    }

    /**
     * Returns null when the address is missing. The HUD form checks the address before reading
     * anything else, while the long form reads every attribute first.
     */
    public static CallConnection fromXml(XmlElement xml) {
        long creationTime;
        String name;
        int order;
        String flags;
        String company;
        String upstream_id;
        String uao_name;
        String uao_amount;
        CallType connectionType;
        CallState connectionState;
        ToggleState recordingState;
        boolean muted;
        boolean intercom;
        ConnectionDirection callDirection;
        boolean hasPrimaryChannel;
        ConnectionInfo options = xml.getOptions();
        if (options.isHud()) {
            Target address = xml.getTarget("a");
            if (address == null) {
                return null;
            }
            name = xml.getAttribute("n");
            order = xml.getInt("o");
            creationTime = xml.getLong("c");
            Target target = xml.getTarget("l");
            flags = xml.getAttribute("O");
            company = xml.getAttribute("UC");
            upstream_id = xml.getAttribute("UP");
            uao_name = xml.getAttribute("UO");
            uao_amount = xml.getAttribute("UA");
            // index moves forward by one on each read, so the seven flags come from characters 0
            // through 6 of "O". Only the text "1" counts as true. A flag string shorter than seven
            // characters throws StringIndexOutOfBoundsException.
            int index = 0;
            connectionType = CallType.parse(flags.substring(index, (index += 1)), options);
            connectionState = CallState.fromWireLabel(flags.substring(index, (index += 1)), options);
            recordingState = ToggleState.forSymbol(flags.substring(index, (index += 1)), options);
            muted = "1".equals(flags.substring(index, (index += 1)));
            intercom = "1".equals(flags.substring(index, (index += 1)));
            callDirection = ConnectionDirection.parse(flags.substring(index, (index += 1)), options);
            hasPrimaryChannel = "1".equals(flags.substring(index, (index += 1)));
            CallConnection connection = new CallConnection(address);
            connection.link = target;
            connection.connectionType = connectionType;
            connection.connectionState = connectionState;
            connection.recordingState = recordingState;
            connection.setName(name);
            connection.order = order;
            connection.muted = muted;
            connection.intercom = intercom;
            connection.callDirection = callDirection;
            connection.creationTime = creationTime;
            connection.hasPrimaryChannel = hasPrimaryChannel;
            connection.uaeCompany = company;
            connection.uaePerson = upstream_id;
            connection.uaeOpportunityName = uao_name;
            connection.uaeOpportunityAmount = uao_amount;
            return connection;
        }
        // In the long form, connectionState is decoded through CallState.fromWireLabel with the
        // element's options, while the other enum fields use typed getters.
        connectionType = xml.getCallType("connectionType");
        connectionState = CallState.fromWireLabel(xml.getAttribute("connectionState"), xml.getOptions());
        recordingState = xml.getToggleState("recordingState");
        name = xml.getAttribute("name");
        order = xml.getInt("order");
        muted = xml.getBoolean("muted");
        intercom = xml.getBoolean("intercom");
        callDirection = xml.getConnectionDirection("callDirection");
        creationTime = xml.getLong("creationTime");
        hasPrimaryChannel = xml.getBoolean("hasPrimaryChannel");
        Target address = xml.getTarget("address");
        Target link = xml.getTarget("link");
        if (address == null) {
            return null;
        }
        CallConnection connection = new CallConnection(address);
        connection.link = link;
        connection.connectionType = connectionType;
        connection.connectionState = connectionState;
        connection.recordingState = recordingState;
        connection.setName(name);
        connection.order = order;
        connection.muted = muted;
        connection.intercom = intercom;
        connection.callDirection = callDirection;
        connection.creationTime = creationTime;
        connection.hasPrimaryChannel = hasPrimaryChannel;
        return connection;
    }

    /**
     * Trims names that are not null, so "  Front Desk " is stored as "Front Desk". A null stays
     * null.
     */
    public void setName(String name) {
        if (name != null) {
            name = name.trim();
        }
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Overwrites a uae field only when StringUtils.isEmpty says the other connection's value is
     * not empty. Merging therefore never replaces a value here with an empty one.
     */
    public void mergeUaeFields(CallConnection connection) {
        if (!StringUtils.isEmpty(connection.uaeCompany)) {
            uaeCompany = connection.uaeCompany;
        }
        if (!StringUtils.isEmpty(connection.uaePerson)) {
            uaePerson = connection.uaePerson;
        }
        if (!StringUtils.isEmpty(connection.uaeOpportunityAmount)) {
            uaeOpportunityAmount = connection.uaeOpportunityAmount;
        }
        if (!StringUtils.isEmpty(connection.uaeOpportunityName)) {
            uaeOpportunityName = connection.uaeOpportunityName;
        }
    }
}
