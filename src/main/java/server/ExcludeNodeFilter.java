package server;

/**
 * <code>ExcludeNodeFilter</code> rejects values whose node equals one of the operands
 */
public class ExcludeNodeFilter extends ValueFilter {

    private final Variant[] operands;
    
    /**
     * Operands must be non-null. The array is kept, not copied, so later changes to it show in the
     * filter.
     */
    public ExcludeNodeFilter(Variant[] values) {
        assert ArrayUtils.hasNoNulls(values);
        this.operands = values;
    } 

    

    /**
     * Equal only to another ExcludeNodeFilter with the same operand count, where every operand
     * matches some operand of the other, checked both ways. Duplicates count toward the length
     * check.
     */
    @Override
    public boolean sameAs(Variant other) {
        assert other != null;
        if (other instanceof ExcludeNodeFilter) {
            final ExcludeNodeFilter otr = (ExcludeNodeFilter) other;
            if (otr.operands.length != operands.length) {
                return false;
            } else {
                for (int i = 0; i < operands.length; i++) {
                    boolean found = false;
                    final Variant value = operands[i];
                    for (int k = 0; k < otr.operands.length; k++) {
                        final Variant value2 = otr.operands[k];
                        if (value.sameAs(value2)) {
                            found = true;
                            break;
                        }
                    }
                    if (found == false) {
                        return false;
                    }
                }
                for (int i = 0; i < otr.operands.length; i++) {
                    boolean found = false;
                    final Variant value = otr.operands[i];
                    for (int k = 0; k < operands.length; k++) {
                        final Variant value2 = operands[k];
                        if (value.sameAs(value2)) {
                            found = true;
                            break;
                        }
                    }
                    if (found == false) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Rejects a value whose JID node matches any operand. A value without a JID node is tested
     * with a null node.
     */
    @Override
    public boolean matches(Variant value) {
        assert value != null;
        final JidNode fm = value.getJidNode();
        final Variant node = fm != null ? fm.getNode() : null;
        for (int i = 0; i < operands.length; i++) {
            final Variant v = operands[i];
            if (v.sameAs(node)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public String toString() {
        String result = "filter:exclude("; //$NON-NLS-1$
        for (int i = 0; i < operands.length; i++) {
            final Variant value = operands[i];
            result += value.toString() + ", "; //$NON-NLS-1$
        }
        // Drops the separator left after the last operand.
        if (operands.length > 0) {
            result = result.substring(0, result.length() - 2);
        }
        result = result +")"; //$NON-NLS-1$
        return result;
    }

}
