/*
 * Variant type that passes the whole read to SerializationContext.read and ignores the id byte.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class HaReader extends VariantType {
  HaReader(int id) {
    super(id);
  }

  @Override
  protected Variant readValue(DataInput input, byte id) throws IOException {
    return SerializationContext.read(input);
  }
}
