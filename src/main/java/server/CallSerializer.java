package server;

import java.io.IOException;

public class CallSerializer extends CallSerializer2<CallInfo> {

   public final static CallSerializer INSTANCE = new CallSerializer();

   @Override
   public void readFields(CallInfo c, RecordInput input, int removeMe) throws IOException {
      super.readFields(c, input, removeMe);
      c.uniqueId = input.readId();
      c.startTime = input.readLong();
      c.name = input.readName();
      c.destination = input.readDestination();
      c.source = input.readSource();
      c.answered = input.readBoolean();
      c.extra = input.readExtra();
   }

   @Override
   public void writeFields(CallInfo c, PacketWriter output) throws IOException {
      // The superclass fields come first, so readFields must call super before reading its own.
      super.writeFields(c, output);
      output.writeValue(c.uniqueId);
      output.writeLong(c.startTime);
      output.writeName(c.name);
      output.writeValue(c.destination);
      output.writeValue(c.source);
      output.writeBoolean(c.answered);
      output.writeExtra(c.extra);
   }

   @Override
   protected boolean equalFields(CallInfo call, Object obj, boolean sameObject) {
      // Same reference, or both null, counts as equal. Exactly one null does not.
      if (call == obj) {
         return true;
      }

      if (call == null || obj == null) {
         return false;
      }

      if (!super.equalFields(call, obj, sameObject)) {
         return false;
      }

      // The cast assumes obj is a CallInfo. Any other type throws ClassCastException.
      CallInfo other = (CallInfo) obj;
      if (call.uniqueId == null) {
         if (other.uniqueId != null) {
            return false;
         }
      } else if (!equals(call.uniqueId, other.uniqueId)) {
         return false;
      }

      // startTime and answered are compared by value. Every other field treats null as equal only
      // to null.
      if (call.startTime != other.startTime) {
         return false;
      }

      if (call.name == null) {
         if (other.name != null) {
            return false;
         }
      } else if (!call.name.equals(other.name)) {
         return false;
      }

      if (call.destination == null) {
         if (other.destination != null) {
            return false;
         }
      } else if (!call.destination.equals(other.destination)) {
         return false;
      }

      if (call.source == null) {
         if (other.source != null) {
            return false;
         }
      } else if (!call.source.equals(other.source)) {
         return false;
      }

      if (call.answered != other.answered) {
         return false;
      }

      if (call.extra == null) {
         if (other.extra != null) {
            return false;
         }
      } else if (!call.extra.equals(other.extra)) {
         return false;
      }

      return true;
   }

// --------------------------------------------------- < CallSerializer2 > --

   @Override
   public int getVersion() {
      // Returns a fixed 0; reading and writing do not branch on it.
      return 0;
   }

   @Override
   public String getEventName() {
      return "Call";
   }

   @Override
   public CallInfo createEmpty() {
      return new CallInfo();
   }
}
