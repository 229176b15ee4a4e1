/*
 * Supplies the model functions of the expression language under fixed names, through one shared
 * instance. getNames lists the names that lookup serves. lookup creates a new operation object on
 * every call, so no state is shared between lookups.
 */
package server;

public class ModelFunctionRegistry extends FunctionLibrary {
   public static final ModelFunctionRegistry INSTANCE = new ModelFunctionRegistry();

   @Override
   public String[] getNames() {
      // Must list exactly the names that lookup accepts.
      return new String[]{"context", "model:exists", "model:hasRecords", "model:inverseProperty", "model:path", "model:incProperty", "model:remove", "model:selectRecordsCount", "model:selectRecord", "model:setProperty"};
   }

   @Override
   public Operations lookup(final String name) {
      // Names match exactly and are case-sensitive. An unknown name trips the assertion when
      // assertions are on and otherwise returns null.
      if ("context".equals(name)) {
         return new ContextFunction();
      } else if ("model:exists".equals(name)) {
         return new ModelExistsCondition();
      } else if ("model:hasRecords".equals(name)) {
         return new HasRecordsFunction();
      } else if ("model:inverseProperty".equals(name)) {
         return new InversePropertyTransformer();
      } else if ("model:path".equals(name)) {
         return new ModelPathFunction();
      } else if ("model:incProperty".equals(name)) {
         return new IncPropertyFunction();
      } else if ("model:remove".equals(name)) {
         return new RemoveModelFunction();
      } else if ("model:selectRecordsCount".equals(name)) {
         return new SelectRecordsCountFunction();
      } else if ("model:selectRecord".equals(name)) {
         return new SelectRecordFunction();
      } else if ("model:setProperty".equals(name)) {
         return new SetPropertyFunction();
      } else {
         assert false;

         return null;
      }
   }

   /**
    * These lifecycle hooks do nothing and are final, so subclasses cannot add work to them.
    */
   public final void onInit() {
   }

   public final void onClose() {
   }

   public final void onFlush() {
   }
}
