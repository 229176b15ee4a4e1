/*
 * A variant type for the given id that reads an 8-byte long from the input; the flags are ignored.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class LongValueReader extends VariantType {

   LongValueReader(int id) {
      super(id);
   }
   
   @Override
   protected Variant readValue(DataInput input, byte flags) throws IOException {
      return Variant.fromLong(input.readLong());
   }
}
