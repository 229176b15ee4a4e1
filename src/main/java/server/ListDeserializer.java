/*
 * Reads a list variant as an int count followed by that many nested variants.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class ListDeserializer extends VariantType {

   ListDeserializer(int type) {
      super(type);
   }

   @Override
   protected Variant readValue(DataInput in, byte b) throws IOException {
      ValueList list = new ValueList();

      // A count of zero or below leaves the list empty, since the loop never runs.
      int len = in.readInt();
      for (int i = 0; i < len; i++)
         list.list.add(Variant.read(in));

      return list;
   }
}
