package server;

import java.io.IOException;

/**
 * The binary form of AgentsListIq: the fields of the super type, then the agents.
 */
public class QidRequestType extends QidElementFactory {

   public static final QidRequestType INSTANCE = new QidRequestType();

   public void read(AgentsListIq e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.agents = in.readJidList();
   }

   public void write(AgentsListIq e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeJidList(e.agents);
   }

   protected boolean sameKind(AgentsListIq e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      AgentsListIq e2 = (AgentsListIq)o;
      return java.util.Objects.equals(e1.agents, e2.agents);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public AgentsListIq createEmpty() {
      return new AgentsListIq();
   }

   @Override
   public String getEventName() {
      return "AgentsList";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((AgentsListIq)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((AgentsListIq)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((AgentsListIq)e, in, v);
   }
}
