package server;

import java.io.DataInput;

final class ConstantRecordReader extends VariantType {
    private static final boolean assertionsDisabled = !ConditionFilter.class.desiredAssertionStatus();

    ConstantRecordReader(int mark) {
        super(mark);
    }

    @Override
    protected Variant readValue(DataInput input, byte version) {
        // The assertion status is taken from ConditionFilter. With assertions on this throws, otherwise
        // it yields Variant.NULL.
        if (!assertionsDisabled) {
            throw new AssertionError();
        } else {
            return Variant.NULL;
        }
    }
}
