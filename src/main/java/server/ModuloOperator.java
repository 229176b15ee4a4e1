/*
 * Binary script function "mod" that hands the remainder to Variant.modulo.
 */
package server;

public class ModuloOperator extends BinaryFunction
{
   @Override
   public Variant applyBinary(Variant a, Variant b)
   {
      return a.modulo(b);
   }

   @Override
   public String getName()
   {
      return "mod";
   }
}
