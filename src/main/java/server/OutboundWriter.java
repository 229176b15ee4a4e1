package server;

import java.io.IOException;

/**
 * Base of the value types that go out on the HUD binary protocol. Each writes its own fields to
 * a PacketWriter; the matching static read method of the subclass reads them back in the same
 * order. PacketWriter writes the null flag, not this method.
 */
public abstract class OutboundWriter
{
    abstract void write(PacketWriter out) throws IOException;
}
