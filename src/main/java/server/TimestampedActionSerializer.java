package server;

import java.io.IOException;

public class TimestampedActionSerializer extends QidElementFactory {

   public static final TimestampedActionSerializer INSTANCE = new TimestampedActionSerializer();

   /**
    * read and write must stay in step, with the fields of this type after those of the super type.
    */
   public void read(TimestampedAction e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.actionStamp = in.readVersionStamp();
   }

   public void write(TimestampedAction e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionStamp(e.actionStamp);
   }

   protected boolean sameKind(TimestampedAction e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      TimestampedAction e2 = (TimestampedAction)o;
      return java.util.Objects.equals(e1.actionStamp, e2.actionStamp);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public TimestampedAction createEmpty() {
      return new TimestampedAction();
   }

   @Override
   public String getEventName() {
      return "TimestampedAction";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((TimestampedAction)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((TimestampedAction)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((TimestampedAction)e, in, v);
   }
}
