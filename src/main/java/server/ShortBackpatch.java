/*
 * Holds a 16-bit value and the byte offset at which it is later written into a buffer, most
 * significant byte first.
 */
package server;

class ShortBackpatch {
    int pos;
    short value;
    private static final boolean assertionsOff = !LengthPrefixWriter.class.desiredAssertionStatus();
    final LengthPrefixWriter owner;
    
    public ShortBackpatch(LengthPrefixWriter owner, int pos, int value) {
        this.owner = owner;
        this.pos = pos;
        // With assertions enabled for LengthPrefixWriter, values of 32767 or more fail; otherwise
        // the cast keeps only the low 16 bits.
        if(!assertionsOff && value >= 32767) {
            throw new AssertionError();
        } else {
            this.value = (short)value;
            return;
        }
    }

    // writes the value big-endian at pos
    public void write(byte buffer[]) {
        // For value 0x0102, buffer[pos] gets 0x01 and buffer[pos + 1] gets 0x02, so pos + 1 must
        // lie inside the buffer.
        buffer[pos] = (byte)(value >>> 8 & 0xFF);
        buffer[pos + 1] = (byte)(value >>> 0 & 0xFF);
    }
}
