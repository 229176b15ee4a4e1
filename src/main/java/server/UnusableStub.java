package server;

// Placeholder channel whose methods must never be called
final class UnusableStub implements PropertyTreeListener, VolumeChannel {
   /**
    * Read once when the class loads. With assertions enabled for PropertyTreeListener, every method throws
    * AssertionError.
    */
   private static final boolean assertionsOff = !PropertyTreeListener.class.desiredAssertionStatus();

   @Override
   public void clearModes() {
      if (!assertionsOff) {
         throw new AssertionError("Can't be used");
      }
   }

   @Override
   public void dispose() {
      clearModes();
   }

   @Override
   public int getVolume() {
      if (!assertionsOff) {
         throw new AssertionError("Can't be used");
      } else {
         // With assertions disabled, each method quietly returns a neutral value: 0, false, or
         // nothing.
         return 0;
      }
   }

   @Override
   public boolean isDisposed() {
      if (!assertionsOff) {
         throw new AssertionError("Can't be used");
      } else {
         return false;
      }
   }

   @Override
   public void setVolume(final int volume) {
      if (!assertionsOff) {
         throw new AssertionError("Can't be used");
      }
   }

   @Override
   public void setMode(final int mode) {
      if (!assertionsOff) {
         throw new AssertionError("Can't be used");
      }
   }
}
