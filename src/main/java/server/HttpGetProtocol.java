package server;

public class HttpGetProtocol extends AbstractTask implements Resolver {
   private static final Variant name;
   public static final HttpGetProtocol INSTANCE;

   static {
      name = Variant.internString("VMProtocol");
      // Creating the singleton registers it for GET. This happens once, when the class
      // initializes.
      INSTANCE = new HttpGetProtocol();
   }

   private HttpGetProtocol() {
      super();
      WrappingCodec.register("GET", this);
   }

   @Override
   public Variant getValue() {
      return name;
   }

   public void initialize() {
   }

   @Override
   public ByteStreamDecoder resolve(final JobCallback call) {
      return new XmppRejector(call);
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
      // Fails only with assertions enabled. Otherwise it does nothing.
      assert false : "safe but never happens";

   }

   @Override
   public boolean isActive() {
      // Always reports inactive. Start and stop do no work.
      return false;
   }
}
