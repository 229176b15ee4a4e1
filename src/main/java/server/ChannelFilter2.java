package server;

import java.io.DataOutput;
import java.io.IOException;

public abstract class ChannelFilter2 extends AbstractValue {

    public static final ChannelFilter2 PASS_ALL = new RejectAllFilter();

    public static final ChannelFilter2 PASS_NONE = new AcceptAllFilter2();

    public static final VariantType FILTER_TYPE = new ConstantRecordReader(39);

    public abstract boolean matches(Condition cn);

    @Override
    public VariantType getFilterType() {
        return FILTER_TYPE;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public boolean isSerializable() {
        return false;
    }

    @Override
    public ChannelFilter2 asFilter() {
        return this;
    }

    /**
     * Filters report isSerializable false. The assert flags a write only when assertions are on;
     * otherwise the base write runs.
     */
    @Override
    protected void write(DataOutput data) throws IOException {
        assert (false);
        super.write(data);
    }

}
