package server;

public class StatusCompleteEvent extends AttributeHolder {
   
   /**
    * Null until setValue is called, so getValue can return null.
    */
   private Integer value6;
   
   public StatusCompleteEvent(Object parent) {
      super(parent);
   }
   
   public Integer getValue() {
      return value6;
   }
   
   public void setValue(Integer value) {
      this.value6 = value;
   }
}
