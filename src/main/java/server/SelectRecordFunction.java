/*
 * Implements "model:selectRecord": each item of the left side's property node becomes the current
 * transaction node while the right side is tested as a condition, and the first item that passes
 * is returned. No node gives Variant.NULL, and no passing item gives JidNode.ROOT_NODE. The scope
 * ends after every item, including the one returned.
 */
package server;

import java.util.Collection;
import java.util.Iterator;

public class SelectRecordFunction extends BinaryFunction {
   public Variant evalBinary(Expression left, Expression right) {
      PropertyNode node = left.getValueType().getPropertyNode();
      if (node == null) {
         return Variant.NULL;
      }
      Collection items = node.itemsView();
      for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
         JidNode oldNode = (JidNode)iterator.next();
         try {
            TransactionScope.setNode(oldNode);
            Variant bool = right.getValueType();
            if (bool.asBoolean()) {
               return oldNode;
            }
         } finally {
            TransactionScope.end();
         }
      }
      return JidNode.ROOT_NODE;
   }

   public Variant applyBinary(Variant left, Variant right) {
      assert false;
      return null;
   }

   public String getName() {
      return "model:selectRecord";
   }
}
