/*
 * Script function for logical OR. It reads the boolean value of each argument expression and
 * yields a boolean Variant. FALSE is its null result, and a single argument is returned unchanged.
 */
package server;

public class OrOperation extends AbstractScriptFunction
{
   @Override
   public Variant getNull()
   {
      return Variant.FALSE;
   }

   @Override
   public Variant applyUnary(Variant value)
   {
      return value;
   }

   @Override
   public Variant evalBinary(Expression first, Expression second)
   {
      // Java's || stops at the first true operand, so later expressions are not read once one is
      // true.
      return Variant.fromBoolean(first.getValueType().asBoolean()
            || second.getValueType().asBoolean());
   }

   @Override
   public Variant evalTernary(Expression first, Expression second, Expression third)
   {
      return Variant.fromBoolean(first.getValueType().asBoolean()
            || second.getValueType().asBoolean() || third.getValueType().asBoolean());
   }

   @Override
   public Variant evalQuaternary(Expression first, Expression second, Expression third, Expression fourth)
   {
      return Variant.fromBoolean(first.getValueType().asBoolean()
            || second.getValueType().asBoolean() || third.getValueType().asBoolean()
            || fourth.getValueType().asBoolean());
   }

   @Override
   public Variant evalArray(Expression... expressions)
   {
      // The same short circuit applies for any count: TRUE at the first true value, FALSE for an
      // empty array.
      for (int i = 0; i < expressions.length; i++)
      {
         if (expressions[i].getValueType().asBoolean())
            return Variant.TRUE;
      }

      return Variant.FALSE;
   }

   @Override
   public String getName()
   {
      return "orTwo";
   }

   @Override
   protected int getSupportMask()
   {
      return -1;
   }
}
