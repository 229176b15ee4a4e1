/*
 * Variant type that reads a nested variant and wraps it as a PermissionCheck.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class HaDataReader extends VariantType {
  HaDataReader(int id) {
    super(id);
  }

  @Override
  protected Variant readValue(DataInput input, byte id) throws IOException {
    Variant nodeId = Variant.read(input);
    return new PermissionCheck(nodeId);
  }
}
