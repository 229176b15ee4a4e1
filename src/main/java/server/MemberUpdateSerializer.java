package server;

import java.io.IOException;
import java.util.Objects;

/**
 * The binary form of MemberUpdateEvent: the fields of the super type, then the extension and the
 * other attributes of the conference.
 */
public class MemberUpdateSerializer extends NotifyType {

   public static final MemberUpdateSerializer INSTANCE = new MemberUpdateSerializer();

   public void read(MemberUpdateEvent e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.extension = in.readOriginalNumber();
      e.attributes.clear();
      e.attributes.putAll(in.readStringMap());
   }

   public void write(MemberUpdateEvent e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeOriginalNumberExtension(e.extension);
      out.writeStringMap(e.attributes);
   }

   protected boolean sameKind(MemberUpdateEvent e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      MemberUpdateEvent e2 = (MemberUpdateEvent)o;
      return Objects.equals(e1.extension, e2.extension) && Objects.equals(e1.attributes, e2.attributes);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public MemberUpdateEvent createEmpty() {
      return new MemberUpdateEvent();
   }

   @Override
   public String getEventName() {
      return "ConferenceUpdate";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((MemberUpdateEvent)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((MemberUpdateEvent)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((MemberUpdateEvent)e, in, v);
   }
}
