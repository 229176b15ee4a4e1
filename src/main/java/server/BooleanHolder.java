package server;

public class BooleanHolder extends LocationAwareEvent {
   /**
    * Stays null until setFlag is called, which is distinct from false.
    */
   private Boolean flag;

   public BooleanHolder(final Object object) {
      super(object);
   }

   public Boolean getFlag() {
      return this.flag;
   }

   public void setFlag(final Boolean flag) {
      this.flag = flag;
   }

   /** The paused flag, as the queue model reads it. */
   public Boolean getPaused() {
      return getFlag();
   }
}
