/*
 * Script function named "dependency" that returns its first argument unchanged at every arity, and
 * gives Variant.TRUE as its null value.
 */
package server;

public class DependencyOperator extends AbstractScriptFunction
{
   @Override
   protected int getSupportMask()
   {
      // ~0 sets every bit, so the mask covers every flag.
      return ~0;
   }

   @Override
   public Variant getNull()
   {
      return Variant.TRUE;
   }

   @Override
   public Variant applyUnary(Variant changed)
   {
      return changed;
   }

   @Override
   public Variant applyBinary(Variant new_value, Variant copy)
   {
      return new_value;
   }

   @Override
   public Variant applyTernary(Variant a, Variant b, Variant c)
   {
      return a;
   }

   @Override
   public Variant applyQuaternary(Variant param1, Variant param2, Variant param3, Variant param4)
   {
      return param1;
   }

   @Override
   public Variant applyVarargs(Variant... params)
   {
      // With no arguments, params[0] throws ArrayIndexOutOfBoundsException.
      return params[0];
   }

   @Override
   public String getName()
   {
      return "dependency";
   }

   @Override
   public boolean isEmpty()
   {
      return false;
   }
}
