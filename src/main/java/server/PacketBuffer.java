/*
 * Wraps a ByteBuffer with an optional handle, an ItemHandler callback that receives acquire and
 * release notices, a pinned flag and a pool slot. Copies made with duplicate share the bytes but
 * are marked as not owning them.
 */
package server;

import java.nio.ByteBuffer;

public class PacketBuffer {

    public final ByteBuffer buffer;
    public final long handle;
    public final ItemHandler callback;

    public boolean ownsBuffer = true;
    public boolean pinned;
    private ItemGroup pool;
    private int slot;

    /**
     * handle is 0 and callback is null, so the notify methods do nothing for this buffer.
     */
    public PacketBuffer(ByteBuffer input) {
        this.buffer = input;
        handle = 0;
        callback = null;
        this.pinned = false;
    }

    public PacketBuffer(ByteBuffer input, long handle, ItemHandler callback) {
        this.buffer = input;
        this.handle = handle;
        this.callback = callback;
    }

    /**
     * Takes handle, callback and pinned from old but not its pool or slot, and ownsBuffer starts
     * true.
     */
    public PacketBuffer(ByteBuffer input, PacketBuffer old) {
        this.buffer = input;
        handle = old.handle;
        callback = old.callback;
        this.pinned = old.pinned;
    }

    public void notifyAcquired() {
        if (callback != null) {
            callback.onAdded(this);
        }
    }

    public void notifyReleased() {
        if (callback != null) {
            callback.onRemoved(this);
        }
    }

    public void attach(ItemGroup pool, int slot) {
        this.pool = pool;
        this.slot = slot;
    }

    /**
     * The slice shares content from the buffer's current position. The copy keeps pinned, pool and
     * slot but gets handle 0 and no callback, so its notify calls do nothing.
     */
    public PacketBuffer duplicate() {
        PacketBuffer newState = new PacketBuffer(buffer.slice());
        newState.pinned = pinned;
        newState.ownsBuffer = false;
        newState.pool = pool;
        newState.slot = slot;
        return newState;
    }
}
