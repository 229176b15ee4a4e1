package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Write a chunked binary stream. We don't know the size of any of the chunks ahead
 * of time, so each chunk is prefixed with a short reserving space. When a section ends, we
 * record the size of that chunk and backpatch it up.
 */
public class LengthPrefixWriter extends BinaryOutputSession implements ValueWriter {
    /**
     * Backpatch entries for closed sections, applied to the buffered bytes only when the stream is
     * finished.
     */
    private final List entries = new ArrayList();

    private DataOutputStream out;

    private final ByteArrayOutputStream buffer;

    private int depth;

    /**
     * Parallel LIFO stacks: sections must close in reverse order of opening, and ending one never
     * begun throws EmptyStackException.
     */
    private final Stack depthStack = new Stack();
    private final Stack offsetStack = new Stack();

    
    public LengthPrefixWriter(DataOutputStream out) {
        options = 3;
        assert out != null;
        this.out = out;
        // Everything goes to memory first so placeholder lengths can be overwritten before any
        // byte reaches out.
        buffer = new ByteArrayOutputStream();
        super.out = new DataOutputStream(buffer);
    }

    @Override
    public void writeStart() throws IOException {
        super.writeStart();
        
        // now backpatch and write the data.
        byte[] bytes = buffer.toByteArray();
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            ShortBackpatch be = (ShortBackpatch) i.next();
            be.write(bytes);
        }
        out.write(bytes);
        out.flush();
        out.close();
        out = null;
    }
    
    @Override
    protected void onEndWritten() {
        int offset = ((Integer) offsetStack.pop()).intValue();
        // Records where the placeholder sits and how many sections were opened directly inside.
        entries.add(new ShortBackpatch(this, offset, depth));
        depth = ((Integer) depthStack.pop()).intValue();
    }

    @Override
    protected void onPairsWritten() throws IOException  {
        assert !writing;
        // The new section is counted in the enclosing level before that count is saved and
        // restored on endSection.
        depth++;
        depthStack.push(depth);
        offsetStack.push(super.out.size());
        // Two-byte placeholder at the saved offset, overwritten by ShortBackpatch later.
        super.out.writeShort(-1);
        // Counting restarts for sections nested inside this one.
        depth = 0;
    }

}
