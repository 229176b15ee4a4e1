/*
 * Unary operator named not, whose result is whatever isNegativeOrZero returns for the operand.
 */
package server;

public class NotOperator extends AbstractUnaryOperation {
   public Variant applyUnary(Variant value) {
      return value.isNegativeOrZero();
   }

   public String getName() {
      return "not";
   }
}
