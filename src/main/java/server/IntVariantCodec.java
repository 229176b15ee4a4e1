package server;

/**
 * Codec for int values.
 */
class IntVariantCodec
extends ColumnType
{

    /**
     * Private, so INSTANCE is the only instance.
     */
    private IntVariantCodec()
    {
    }

    /** fixed 4 bytes for integer */
    @Override
    public int getSize()
    {
        return 4;
    }

    /** type id of this codec */
    @Override
    public int getID()
    {
        return 5;
    }

    @Override
    public boolean isFixed()
    {
        return true;
    }

    @Override
    public Variant read( RecordBuffer in, FileBackedStore maintenance )
    {
        assert in != null;
        // read and write must use the same int encoding, so that fixed four-byte entries
        // round-trip.
        return Variant.fromInt( in.getInt() );
    }

    @Override
    public void write( int typeID, int size, RecordBuffer out, Variant var, FileBackedStore maintenance )
    {
        assert out != null;
        assert var != null;
        out.putInt( var.asInt() );
    }

    /** singleton instance we agree to use for all integer values */
    public static final IntVariantCodec INSTANCE = new IntVariantCodec();
}
