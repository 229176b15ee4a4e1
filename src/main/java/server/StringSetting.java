package server;

public class StringSetting extends ConfigKey {
   
   private String value;

   public StringSetting(String name, String description, String defaultValue) {
      super(name, description, ValueType.String, defaultValue);
   }
   
   public StringSetting(String name, String description, String defaultValue, long launchTime) {
      super(name, description, ValueType.String, defaultValue, launchTime);
   }
   
   @Override
   public String getMetaName() {
      return getValue();
   }

   public String getValue() {
      // A null result is not cached, so resolveValue runs again on every call until it returns
      // non-null.
      if (value == null)
         value = resolveValue();
      return value;
   }

   @Override
   protected void clearCache() {
      // Forces the next getValue to resolve again.
      this.value = null;
   }
}
