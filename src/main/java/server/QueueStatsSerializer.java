package server;

import java.io.IOException;

/**
 * The binary form of QueueStats: the fields of the super type, then timestampSince, holding, abandon, complete, current, talking, waiting, averageHoldTime.
 */
public class QueueStatsSerializer extends QidElementFactory {

   public static final QueueStatsSerializer INSTANCE = new QueueStatsSerializer();

   public void read(QueueStats e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.timestampSince = in.readLong();
      e.holding = in.readInt();
      e.abandon = in.readInt();
      e.complete = in.readInt();
      e.current = in.readInt();
      e.talking = in.readInt();
      e.waiting = in.readInt();
      e.averageHoldTime = in.readLong();
   }

   public void write(QueueStats e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeLong(e.timestampSince);
      out.writeInt(e.holding);
      out.writeInt(e.abandon);
      out.writeInt(e.complete);
      out.writeInt(e.current);
      out.writeInt(e.talking);
      out.writeInt(e.waiting);
      out.writeLong(e.averageHoldTime);
   }

   protected boolean sameKind(QueueStats e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      QueueStats e2 = (QueueStats)o;
      return e1.timestampSince == e2.timestampSince && e1.holding == e2.holding && e1.abandon == e2.abandon && e1.complete == e2.complete && e1.current == e2.current && e1.talking == e2.talking && e1.waiting == e2.waiting && e1.averageHoldTime == e2.averageHoldTime;
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public QueueStats createEmpty() {
      return new QueueStats();
   }

   @Override
   public String getEventName() {
      return "QueueStats";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((QueueStats)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((QueueStats)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((QueueStats)e, in, v);
   }
}
