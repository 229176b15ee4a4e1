package server;

public class LinkFunction extends AbstractUnaryOperation {
   @Override
   public Variant applyUnary(final Variant variant) {
      // Wraps this function and its argument in a condition. The address is not checked here.
      return new ExpressionCondition(this, variant);
   }

   @Override
   public String getName() {
      return "link";
   }

   protected boolean isAllowed(final String address) {
      // Opens the address with the browser launcher; true when it was handed on.
      return BrowserLauncher.getInstance().openLink(address);
   }
}
