/*
 * An action named ZapDNDOff that carries an optional Integer value; all instances share one type
 * id generator.
 */
package server;

public class ZapDndOffAction extends AbstractAction {
   
   private static final String NAME = "ZapDNDOff";
   public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);

   private Integer value;
   
   public ZapDndOffAction() {
      super(TYPE);
   }
   
   /**
    * The value may be null; the no-argument constructor leaves it null.
    */
   public ZapDndOffAction(Integer value) {
      super(TYPE);
      this.value = value;
   }


   @Override
   public String getAction() {
      return NAME;
   }

   public Integer getValue() {
      return value;
   }
   
   public void setValue(Integer value) {
      this.value = value;
   }
}
