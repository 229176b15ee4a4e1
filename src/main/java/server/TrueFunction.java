package server;

/**
 * Null value type that always reports true.
 * 
 */
final class TrueFunction extends NullValueType
{
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNull()
    {
        // Reports true whatever the value, even though the type extends NullValueType.
        return true;
    }
}
