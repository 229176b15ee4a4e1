/*
 * Constant expression node holding one Variant. It is built from a number, a string, a Variant or
 * a serialized stream, compares and hashes by that value, prints it as source text, and writes it
 * out behind a zero tag byte.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

 class Literal extends Expression {
   private final Variant value;

   /**
    * Reads only the Variant body, not the 0 byte that write puts in front of it.
    */
   public static Expression read(DataInput input) throws IOException {
      assert input != null;

      Variant value = Variant.read(input);
      assert value != null;

      return new Literal(value);
   }

   public Literal(double value) {
      super(true);
      this.value = Variant.fromDouble(value);
   }

   public Literal(int value) {
      super(true);
      this.value = Variant.fromInt(value);
   }

   public Literal(long value) {
      super(true);
      this.value = Variant.fromLong(value);
   }

   public Literal(String s) {
      super(true);
      assert s != null;

      // The exact words null, true and false become the shared constant variants. Any other text,
      // including True or NULL, is interned as a string.
      if ("null".equals(s)) {
         this.value = Variant.NULL;
      } else if ("true".equals(s)) {
         this.value = Variant.TRUE;
      } else if ("false".equals(s)) {
         this.value = Variant.FALSE;
      } else {
         this.value = Variant.internString(s);
      }

   }

   public Literal(Variant value) {
      super(true);
      assert value != null;

      assert !(value instanceof ExpressionItem) : "bug";

      this.value = value;
   }

   public boolean isSameValue(Expression other) {
      assert other != null;

      // The cast throws ClassCastException when other is not a Literal.
      Literal e = (Literal)other;
      return StringUtils.equals(this.value, e.value);
   }

   public int computeHash() {
      return this.value == null ? 1 : this.value.hashCode();
   }

   public Variant getValueType() {
      return this.value;
   }

   public boolean isConstant() {
      return true;
   }

   public void appendTo(Buffer buffer, boolean withDot) {
      assert buffer != null;

      // A null or null-valued variant prints as the word null, which the String constructor turns
      // back into Variant.NULL.
      buffer.append(this.value == null || this.value.isNull() ? "null" : this.value.asString());
   }

   public void write(DataOutput output) throws IOException {
      // Tag byte 0 comes before the value.
      output.writeByte(0);
      this.value.write(output);
   }
}
