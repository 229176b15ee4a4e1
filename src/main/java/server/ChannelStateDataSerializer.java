package server;

import java.io.IOException;

/**
 * The binary form of ChannelStateData: the fields of the super type, then source, device, users.
 */
public class ChannelStateDataSerializer extends NotifyType {

   public static final ChannelStateDataSerializer INSTANCE = new ChannelStateDataSerializer();

   public void read(ChannelStateData e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.source = in.readServerName();
      e.device = in.readDeviceId();
      e.users = in.readJidList();
   }

   public void write(ChannelStateData e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeServerName(e.source);
      out.writeDeviceId(e.device);
      out.writeJidList(e.users);
   }

   protected boolean sameKind(ChannelStateData e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      ChannelStateData e2 = (ChannelStateData)o;
      return java.util.Objects.equals(e1.source, e2.source) && java.util.Objects.equals(e1.device, e2.device) && java.util.Objects.equals(e1.users, e2.users);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public ChannelStateData createEmpty() {
      return new ChannelStateData();
   }

   @Override
   public String getEventName() {
      return "ChannelStateData";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((ChannelStateData)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((ChannelStateData)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((ChannelStateData)e, in, v);
   }
}
