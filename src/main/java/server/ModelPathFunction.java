/*
 * Maps a variant to the path string of its model node, or to Variant.EMPTY when it has no node.
 */
package server;

public class ModelPathFunction extends AbstractUnaryOperation {
   @Override
   public Variant applyUnary(final Variant v) {
      AbstractPropertyNode record = v.getModelNode();
      return record == null ? Variant.EMPTY : Variant.fromString(record.getPath());
   }

   @Override
   public String getName() {
      return "model:path";
   }
}
