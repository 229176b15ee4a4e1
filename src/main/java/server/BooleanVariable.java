/*
 * Boolean config key whose default is stored as text, parsed once through ObjectUtils.isTruthy and
 * cached until clearCache drops it.
 */
package server;

public class BooleanVariable extends ConfigKey {
   private Boolean cachedValue;

   public BooleanVariable(String id, String desc, boolean defaultValue) {
      super(id, desc, ValueType.Boolean, Boolean.toString(defaultValue));
   }
   
   public BooleanVariable(String id, String desc, boolean defaultValue, long flags) {
      super(id, desc, ValueType.Boolean, Boolean.toString(defaultValue), flags);
   }
   
   @Override
   public String getMetaName() {
      return Boolean.toString(getValue());
   }
   
   public boolean getValue() {
      // Null means not yet resolved; clearCache resets it, so the next read resolves the value
      // again.
      if (cachedValue == null) {
         cachedValue = ObjectUtils.isTruthy(resolveValue());
      }
      
      return cachedValue;
   }

   @Override
   protected void clearCache() {
      cachedValue = null;
   }
}
