package server;

public class StatusCompleteEvent extends AttributeHolder {
   
   /**
    * Null until setValue is called, so getValue can return null.
    */
   private Integer itemCount;
   
   public StatusCompleteEvent(Object parent) {
      super(parent);
   }
   
   public Integer getValue() {
      return itemCount;
   }
   
   public void setValue(Integer value) {
      this.itemCount = value;
   }
}
