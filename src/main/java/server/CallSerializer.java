/*
 * Reads, writes and compares the fields of a CallInfo event on top of the identified-event base
 * serializer. The base's hooks cast to CallInfo and delegate to the typed overloads. Each overload
 * first lets the base handle its own fields. It then handles host, creation time, priority,
 * primary target, state, handled flag and connections in one fixed order.
 */
package server;

import java.io.IOException;

public class CallSerializer extends IdentifiedEventSerializer {

   /**
    * A shared instance: the class holds no instance fields, so one object can serve every caller.
    */
   public final static CallSerializer INSTANCE = new CallSerializer();

   /**
    * Reads must follow exactly the order writeFields writes: base fields first, then the seven
    * call fields. Swapping two reads would shift every later value in the record.
    */
   public void readFields(CallInfo c, RecordInput input, int removeMe) throws IOException {
      // The version is passed only to the base; this class reads the same fields whatever its
      // value.
      super.readFields(c, input, removeMe);
      c.hostId = input.readServerName();
      c.created = input.readLong();
      c.priority = input.readPriority();
      c.primaryTarget = input.readTarget();
      c.state = input.readConferenceType();
      c.handled = input.readBoolean();
      c.connections = input.readCallConnections();
   }

   public void writeFields(CallInfo c, PacketWriter output) throws IOException {
      super.writeFields(c, output);
      output.writeServerName(c.hostId);
      output.writeLong(c.created);
      output.writePriority(c.priority);
      output.writeTarget(c.primaryTarget);
      output.writeConferenceType(c.state);
      output.writeBoolean(c.handled);
      output.writeCallConnectionArray(c.connections);
   }

   /**
    * Returns true when the base fields and all seven call fields match; sameObject is only passed
    * on to the base.
    */
   protected boolean equalFields(CallInfo call, Object obj, boolean sameObject) {
      if (call == obj) {
         return true;
      }

      if (call == null || obj == null) {
         return false;
      }

      if (!super.equalFields(call, obj, sameObject)) {
         return false;
      }

      CallInfo other = (CallInfo) obj;
      if (call.hostId == null) {
         if (other.hostId != null) {
            return false;
         }
      } else if (!call.hostId.equals(other.hostId)) {
         return false;
      }

      // created and handled are compared by value, the connections element by element. Every
      // other field treats null as equal only to null.
      if (call.created != other.created) {
         return false;
      }

      if (call.priority == null) {
         if (other.priority != null) {
            return false;
         }
      } else if (!call.priority.equals(other.priority)) {
         return false;
      }

      if (call.primaryTarget == null) {
         if (other.primaryTarget != null) {
            return false;
         }
      } else if (!call.primaryTarget.equals(other.primaryTarget)) {
         return false;
      }

      if (call.state == null) {
         if (other.state != null) {
            return false;
         }
      } else if (!call.state.equals(other.state)) {
         return false;
      }

      if (call.handled != other.handled) {
         return false;
      }

      // The connection arrays go through the two-argument equals helper rather than Object.equals.
      if (!equals(call.connections, other.connections)) {
         return false;
      }

      return true;
   }

// --------------------------------------------------- < IdentifiedEventSerializer > --

   /**
    * The base's hooks: the event must be a CallInfo, or the cast throws.
    */
   @Override
   public void readFields(AbstractIdentifiedEvent c, RecordInput input, int version) throws IOException {
      readFields((CallInfo) c, input, version);
   }

   @Override
   public void writeFields(AbstractIdentifiedEvent c, PacketWriter output) throws IOException {
      writeFields((CallInfo) c, output);
   }

   @Override
   protected boolean equalFields(AbstractIdentifiedEvent call, Object obj, boolean sameObject) {
      return equalFields((CallInfo) call, obj, sameObject);
   }

   @Override
   public int getVersion() {
      // Reports format version 0. readFields uses it for nothing beyond passing it to the base.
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
