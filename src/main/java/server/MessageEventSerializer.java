package server;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * The binary form of MessageEvent: the base fields, the provider, the stamp, whether the event is
 * the full list, the messages (each: flag, start and end time, label, description, session id,
 * context) and the ids of the removed messages.
 */
public class MessageEventSerializer extends NotifyType {

   public static final MessageEventSerializer INSTANCE = new MessageEventSerializer();

   public void read(MessageEvent e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.provider = in.readServerExtension();
      e.messagesStamp = in.readVersionStamp();
      e.fullEvent = in.readBoolean();
      e.messages.clear();
      int count = in.readInt();
      for (int i = 0; i < count; i++) {
         ConnectionRecord record = new ConnectionRecord();
         record.flag = in.readInt();
         record.startTime = in.readLong();
         record.endTime = in.readLong();
         record.label = in.readUTF();
         record.description = in.readUTF();
         record.sessionId = in.readUTF();
         record.context = in.readTarget();
         e.messages.add(record);
      }
      e.removedMessageIds.clear();
      List removed = in.readStringList();
      if (removed != null) {
         e.removedMessageIds.addAll(removed);
      }
   }

   public void write(MessageEvent e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeServerExtension(e.provider);
      out.writeVersionStamp(e.messagesStamp);
      out.writeBoolean(e.fullEvent);
      out.writeInt(e.messages.size());
      for (Iterator i = e.messages.iterator(); i.hasNext();) {
         ConnectionRecord record = (ConnectionRecord) i.next();
         out.writeInt(record.flag);
         out.writeLong(record.startTime);
         out.writeLong(record.endTime);
         out.writeUTF(record.label);
         out.writeUTF(record.description);
         out.writeUTF(record.sessionId);
         out.writeTarget(record.context);
      }
      out.writeStringList(e.removedMessageIds);
   }

   protected boolean sameKind(MessageEvent e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      MessageEvent e2 = (MessageEvent) o;
      return e1.fullEvent == e2.fullEvent && java.util.Objects.equals(e1.provider, e2.provider)
            && java.util.Objects.equals(e1.messagesStamp, e2.messagesStamp)
            && java.util.Objects.equals(e1.removedMessageIds, e2.removedMessageIds)
            && sameMessages(e1.messages, e2.messages);
   }

   private static boolean sameMessages(List l1, List l2) {
      if (l1.size() != l2.size())
         return false;
      for (Iterator i = l1.iterator(), j = l2.iterator(); i.hasNext();) {
         ConnectionRecord r1 = (ConnectionRecord) i.next();
         ConnectionRecord r2 = (ConnectionRecord) j.next();
         if (r1.flag != r2.flag || r1.startTime != r2.startTime || r1.endTime != r2.endTime
               || !java.util.Objects.equals(r1.label, r2.label)
               || !java.util.Objects.equals(r1.description, r2.description)
               || !java.util.Objects.equals(r1.sessionId, r2.sessionId)
               || !java.util.Objects.equals(r1.context, r2.context))
            return false;
      }
      return true;
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public MessageEvent createEmpty() {
      return new MessageEvent();
   }

   @Override
   public String getEventName() {
      return "MessageEvent";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((MessageEvent) e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((MessageEvent) e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((MessageEvent) e, in, v);
   }
}
