package server;

/**
 * Serializer of the abstract AbstractCodec events: the addresses of ObjectSerializer and nothing
 * more. Subclasses of AbstractCodec that are sent name their own serializer.
 */
public class LocalAction extends ObjectSerializer {

   public static final LocalAction INSTANCE = new LocalAction();

   @Override
   public int getVersion() {
      return 0;
   }

   /**
    * Abstract kind: no instance is created; with assertions enabled this fails.
    */
   @Override
   public AbstractCodec createEmpty() {
      assert false;
      return null;
   }

   @Override
   public String getEventName() {
      assert false;
      return "LocalAction";
   }
}
