/*
 * Wraps an already interned string as a primitive variant with its own type code. toKey returns
 * the object itself, so it serves as its own map key.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;

class InternedString extends StringValue {
   public static final VariantType TYPE_ID = new CodedReader(115);

   @Override
   protected void writeData(final DataOutput output) throws IOException {
      assert output != null;

      super.writeData(output);
   }

   public InternedString(final String value) {
      super(value, false);

      // This is checked only with assertions on. Callers must pass an interned string, such as a
      // literal or the result of intern().
      assert value == value.intern() : "String should be java interned";
   }

   @Override
   public VariantType getType() {
      return TYPE_ID;
   }

   @Override
   public Variant toKey() {
      return this;
   }

   @Override
   public boolean isPrimitive() {
      return true;
   }
}
