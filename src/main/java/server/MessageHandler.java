package server;

/**
 * Contract for objects written to a PacketWriter and read back from a RecordInput.
 */
public interface MessageHandler {
    void write(PacketWriter out);

    void read(RecordInput in, int i);
}
