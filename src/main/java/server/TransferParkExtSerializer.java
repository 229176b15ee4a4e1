/*
 * Serializer for a forward/transfer-park action. After the base processor's fields, it reads and
 * writes parked, blind, extension and announce in that fixed order, and equalsState compares the
 * same four fields. The ActionTarget overrides cast to ForwardEvent and delegate to the typed
 * methods. One shared INSTANCE is exposed.
 */
package server;

import java.io.IOException;

public class TransferParkExtSerializer extends CallConnectionProcessor
{
   public static final TransferParkExtSerializer INSTANCE = new TransferParkExtSerializer();

   public void readState(ForwardEvent action, RecordInput in, int dataVersion)
         throws IOException
   {
      // This read order must mirror writeState exactly; swapping any two reads would misalign
      // every later field in the stream.
      super.readState(action, in, dataVersion);
      action.parked = in.readBoolean();
      action.blind = in.readBoolean();
      action.extension = in.readUTF();
      action.announce = in.readBoolean();
   }

   public void writeState(ForwardEvent transferPark, PacketWriter p) throws IOException
   {
      super.writeState(transferPark, p);
      p.writeBoolean(transferPark.parked);
      p.writeBoolean(transferPark.blind);
      p.writeUTF(transferPark.extension);
      p.writeBoolean(transferPark.announce);
   }

   protected boolean equalsState(ForwardEvent action, Object other,
         boolean structuralClone)
   {
      if (action == other)
         return true;

      if (action == null || other == null)
         return false;

      // When the base check passes but other is not a ForwardEvent, the cast below throws
      // ClassCastException.
      if (!super.equalsState(action, other, structuralClone))
         return false;

      ForwardEvent o = (ForwardEvent) other;
      if (action.parked != o.parked)
         return false;
      if (action.blind != o.blind)
         return false;

      // Null-aware equality: two null extensions match, and one null against a value does not.
      if (action.extension == null)
      {
         if (o.extension != null)
            return false;
      }
      else if (!action.extension.equals(o.extension))
         return false;

      if (action.announce != o.announce)
         return false;

      return true;
   }

   @Override
   public int getVersion()
   {
      return 0;
   }

   @Override
   public ForwardEvent createEmpty()
   {
      return new ForwardEvent();
   }

   @Override
   public String getEventName()
   {
      return "TransferPark2ExtAction";
   }

   /**
    * The call hierarchy's state hooks, narrowed to ForwardEvent.
    */
   @Override
   public void readState(ActionTarget action, RecordInput in, int dataVersion) throws IOException
   {
      readState((ForwardEvent) action, in, dataVersion);
   }

   @Override
   public void writeState(ActionTarget action, PacketWriter p) throws IOException
   {
      writeState((ForwardEvent) action, p);
   }

   @Override
   protected boolean equalsState(ActionTarget action, Object other, boolean structuralClone)
   {
      return equalsState((ForwardEvent) action, other, structuralClone);
   }
}
