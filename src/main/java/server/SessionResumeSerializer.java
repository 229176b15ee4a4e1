package server;

import java.io.IOException;

/**
 * The binary form of SessionResume: the fields of the super type, then timestamp.
 */
public class SessionResumeSerializer extends NotifyType {

   public static final SessionResumeSerializer INSTANCE = new SessionResumeSerializer();

   public void read(SessionResume e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.timestamp = in.readVersionStamp();
   }

   public void write(SessionResume e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionStamp(e.timestamp);
   }

   protected boolean sameKind(SessionResume e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      SessionResume e2 = (SessionResume)o;
      return java.util.Objects.equals(e1.timestamp, e2.timestamp);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public SessionResume createEmpty() {
      return new SessionResume();
   }

   @Override
   public String getEventName() {
      return "SessionResume";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((SessionResume)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((SessionResume)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((SessionResume)e, in, v);
   }
}
