package server;

import java.io.DataOutput;
import java.io.IOException;

public abstract class ConditionFilter extends AbstractValue {

    public static final ConditionFilter PASS_ALL = new PassAllFilter();

    public static final ConditionFilter PASS_NONE = new RejectAllFilter();

    public static final VariantType FILTER_TYPE = new ConstantRecordReader(39);

    public abstract boolean matches(Condition cn);

    @Override
    public VariantType getType() {
        return FILTER_TYPE;
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public boolean isSerializable() {
        return false;
    }

    @Override
    public ConditionFilter getChannelFilter() {
        return this;
    }

    /**
     * Filters report isSerializable false. The assert flags a write only when assertions are on;
     * otherwise the base write runs.
     */
    @Override
    protected void writeData(DataOutput data) throws IOException {
        assert (false);
        super.writeData(data);
    }

    /**
     * Whether the filter answers the same for every condition (the PASS_ALL/PASS_NONE constants).
     */
    public boolean isConstant() {
        return false;
    }

    /**
     * For a constant filter, whether its constant answer is true; false for the others.
     */
    public boolean isTrue() {
        return false;
    }

}
