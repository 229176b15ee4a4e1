package server;

import java.io.IOException;
import java.util.Objects;

/**
 * The binary form of MemberRemovedEvent: the fields of the super type, then the extension
 * of the removed conference.
 */
public class MemberRemovedSerializer extends NotifyType {

   public static final MemberRemovedSerializer INSTANCE = new MemberRemovedSerializer();

   public void read(MemberRemovedEvent e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.extension = in.readOriginalNumber();
   }

   public void write(MemberRemovedEvent e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeOriginalNumberExtension(e.extension);
   }

   protected boolean sameKind(MemberRemovedEvent e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      MemberRemovedEvent e2 = (MemberRemovedEvent)o;
      return Objects.equals(e1.extension, e2.extension);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public MemberRemovedEvent createEmpty() {
      return new MemberRemovedEvent();
   }

   @Override
   public String getEventName() {
      return "ConferenceRemove";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((MemberRemovedEvent)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((MemberRemovedEvent)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((MemberRemovedEvent)e, in, v);
   }
}
