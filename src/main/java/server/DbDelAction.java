package server;

public class DbDelAction extends ActionBase {
   
   @Override
   public String getAction() {
      return "DBDel";
   }
   
   /**
    * Writes key before family, and the output follows that order.
    */
   protected void appendKeyFields(Buffer buffer, DbDelRequest action) {
      writeField(buffer, "key", action.getKey());
      writeField(buffer, "family", action.getFamily());
   }

   @Override
   protected void writeBody(Buffer buffer, Action action) {
      // The action must be a DbDelRequest. Any other BaseAction throws ClassCastException here.
      appendKeyFields(buffer, (DbDelRequest) action);
   }
}
