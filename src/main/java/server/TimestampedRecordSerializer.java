package server;

import java.io.IOException;

public class TimestampedRecordSerializer extends QidElementFactory {

   public static final TimestampedRecordSerializer INSTANCE = new TimestampedRecordSerializer();

   /**
    * read and write must stay in step, with the fields of this type after those of the super type.
    */
   public void read(TimestampedRecord e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.recordStamp = in.readVersionStamp();
   }

   public void write(TimestampedRecord e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionStamp(e.recordStamp);
   }

   protected boolean sameKind(TimestampedRecord e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      TimestampedRecord e2 = (TimestampedRecord)o;
      return java.util.Objects.equals(e1.recordStamp, e2.recordStamp);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public TimestampedRecord createEmpty() {
      return new TimestampedRecord();
   }

   @Override
   public String getEventName() {
      return "TimestampedRecord";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((TimestampedRecord)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((TimestampedRecord)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((TimestampedRecord)e, in, v);
   }
}
