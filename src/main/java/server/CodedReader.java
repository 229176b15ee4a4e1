package server;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads an interned string value: the text is read as StringValue writes it and interned again,
 * so equal strings read back share one instance.
 */
final class CodedReader extends VariantType
{
    CodedReader(final int id)
    {
        super(id);
    }

    @Override
    protected Variant readValue(final DataInput input, final byte flags) throws IOException
    {
        return Variant.internString(SerializationContext.read(input).asString());
    }
}
