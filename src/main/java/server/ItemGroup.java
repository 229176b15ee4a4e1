/*
 * Holds PacketBuffers for output. writeTo passes a duplicate of each buffer to the callback, and
 * free releases each buffer back to TieredByteBufferPool.
 */
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Set of buffers to write
 */
public class ItemGroup {

    public List items = new ArrayList();

    public void free() {
        for (PacketBuffer b : (List<PacketBuffer>) items) {
            TieredByteBufferPool.INSTANCE.releaseFrom(b);
        }
    }

    public void writeTo(JobCallback jobs) {
        writeItems(jobs);
    }

    /**
     * Send items into channel.
     */
    private void writeItems(JobCallback jobs) {
        for (PacketBuffer b : (List<PacketBuffer>) items) {
            // Writing duplicates keeps the stored buffers themselves out of the callback's hands.
            jobs.write(b.duplicate());
        }
    }
}
