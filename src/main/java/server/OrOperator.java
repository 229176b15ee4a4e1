/*
 * Script function for logical or. It has fixed-arity forms for one to four arguments and a varargs
 * form, each combining the asBoolean values of its operands.
 */
package server;

public class OrOperator extends AbstractScriptFunction {
   public Variant getNull() {
      // With no arguments the result is false, the identity value for or.
      return Variant.FALSE;
   }

   public Variant applyUnary(Variant a) {
      // A single argument is returned unchanged, not converted to a boolean.
      return a;
   }

   public Variant applyBinary(Variant a, Variant b) {
      // Uses non-short-circuit |, so asBoolean is called on every operand.
      return Variant.fromBoolean(a.asBoolean() | b.asBoolean());
   }

   public Variant applyTernary(Variant a, Variant b, Variant c) {
      return Variant.fromBoolean(a.asBoolean() | b.asBoolean() | c.asBoolean());
   }

   public Variant applyQuaternary(Variant a, Variant b, Variant c, Variant d) {
      return Variant.fromBoolean(a.asBoolean() | b.asBoolean() | c.asBoolean() | d.asBoolean());
   }

   public Variant applyVarargs(Variant... values) {
      boolean result = false;

      for(int i = 0; i < values.length; ++i) {
         result |= values[i].asBoolean();
      }

      return Variant.fromBoolean(result);
   }

   public String getName() {
      return "or";
   }

   protected int getSupportMask() {
      // -1 sets every bit of the mask.
      return -1;
   }
}
