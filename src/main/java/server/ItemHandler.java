/*
 * Two callbacks, each given a PacketBuffer.
 */
package server;

public interface ItemHandler
{
    void onAdded(PacketBuffer group);

    void onRemoved(PacketBuffer group);
}
