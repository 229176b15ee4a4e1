package server;

public class IntegerHolder2 extends AttributeHolder {
   
   /**
    * Null until setValue is called, so getValue can return null.
    */
   private Integer value6;
   
   public IntegerHolder2(Object parent) {
      super(parent);
   }
   
   public Integer getValue() {
      return value6;
   }
   
   public void setValue(Integer value) {
      this.value6 = value;
   }
}
