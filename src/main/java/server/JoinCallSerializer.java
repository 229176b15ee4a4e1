/*
 * Reads, writes and compares the join-call-to-conference event, a DigitsEvent whose one extra
 * field is the conference number. Every overridden hook that takes an event, whatever parent type
 * it declares, casts its argument to DigitsEvent and funnels into the typed readFields,
 * writeFields or equalFields. Each of those first hands the inherited state to the parent class
 * and then handles the conference, so writing and reading follow the same order: parent state,
 * then conference. One shared instance is exposed.
 */
package server;

import java.io.IOException;

public class JoinCallSerializer extends CallConnectionProcessor {
    public void readFields(DigitsEvent eventDispatcher, RecordInput input, int version) throws IOException {
        // Calls the parent's readState directly; calling this class's readState would cast and
        // land back here, recursing without end.
        super.readState(eventDispatcher, input, version);
        eventDispatcher.conference = input.readOriginalNumber();
    }

    @Override
    protected boolean equalsFields(ActionDispatcher ra, Object rawObject, boolean exact) {
        return equalFields((DigitsEvent) ra, rawObject, exact);
    }

    @Override
    protected boolean equalsState(ActionTarget eventDispatcher, Object rawObject, boolean exact) {
        return equalFields((DigitsEvent) eventDispatcher, rawObject, exact);
    }

    @Override
    protected boolean equalsBody(ActionVisitor ra, Object rawObject, boolean exact) {
        return equalFields((DigitsEvent) ra, rawObject, exact);
    }

    @Override
    protected boolean sameKind(AbstractEvent ac, Object eventDispatcher, boolean exact) {
        return equalFields((DigitsEvent) ac, eventDispatcher, exact);
    }

    @Override
    public int getVersion() {
        // The typed readFields passes the version on to the parent and does not branch on it
        // itself.
        return 0;
    }

    @Override
    public void writeFields(ActionDispatcher event, PacketWriter output) throws IOException {
        writeFields((DigitsEvent) event, output);
    }

    @Override
    public void writeState(ActionTarget event, PacketWriter output) throws IOException {
        writeFields((DigitsEvent) event, output);
    }

    @Override
    public void writeBody(ActionVisitor event, PacketWriter output) throws IOException {
        writeFields((DigitsEvent) event, output);
    }

    @Override
    public void write(AbstractEvent event, PacketWriter output) throws IOException {
        writeFields((DigitsEvent) event, output);
    }

    @Override
    public void readFields(ActionDispatcher event, RecordInput input, int version) throws IOException {
        readFields((DigitsEvent) event, input, version);
    }

    @Override
    public void readState(ActionTarget event, RecordInput input, int version) throws IOException {
        readFields((DigitsEvent) event, input, version);
    }

    @Override
    public void readBody(ActionVisitor event, RecordInput input, int version) throws IOException {
        readFields((DigitsEvent) event, input, version);
    }

    @Override
    public void read(AbstractEvent event, RecordInput input, int version) throws IOException {
        readFields((DigitsEvent) event, input, version);
    }

    @Override
    public String getEventName() {
        return "JoinCallToConference";
    }

    @Override
    public DigitsEvent createEmpty() {
        return new DigitsEvent();
    }

    /**
     * The same reference is equal at once; otherwise both must be non-null, pass the parent's
     * state comparison, and hold equal conferences, where two null conferences count as equal and
     * one null does not.
     */
    protected boolean equalFields(DigitsEvent eventDispatcher, Object ch, boolean exact) {
        return (eventDispatcher == ch) || ((eventDispatcher != null) && (ch != null) && super.equalsState(eventDispatcher, ch, exact)
                && (eventDispatcher.conference == null ? ((DigitsEvent) ch).conference == null : eventDispatcher.conference.equals(((DigitsEvent) ch).conference)));
    }

    public void writeFields(DigitsEvent eventDispatcher, PacketWriter output) throws IOException {
        // Parent state goes first, matching the order in which readFields reads it back.
        super.writeState(eventDispatcher, output);
        output.writeOriginalNumberExtension(eventDispatcher.conference);
    }

    public static final JoinCallSerializer INSTANCE = new JoinCallSerializer();
}
