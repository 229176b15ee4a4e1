/*
 * A numeric property value that accepts only null or numbers, checked by assertion before the base
 * setter runs.
 */
package server;

public class NumberValueGuard extends Value {

   NumberValueGuard(PropertyNode parent) {
      super(parent, Constants.NUMERIC);
   }

   @Override
   public boolean setValue(Variant value) {
      assert value.isNull() || value.isNumber();
      return super.setValue(value);
   }
}
