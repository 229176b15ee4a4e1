/*
 * Serializes, compares and hashes login-aware stanzas by adding a loginId field on top of what
 * NotifyType already handles. Each untyped override (computeHash, sameKind, writeEnvelope, and
 * readFields on AbstractEvent) casts its argument to T and forwards to a typed method. That typed
 * method first calls NotifyType's own version through super and then handles loginId. Because the
 * typed methods use super, the chain ends in NotifyType and does not loop back into these
 * overrides. Reading and writing must keep the same order: inherited fields first, loginId last.
 */
package server;

import java.io.IOException;

public class AbstractUser<T extends LoginAwareStanza> extends NotifyType {
   
   /**
    * Shared raw-typed instance; the class declares no instance fields of its own.
    */
   public static final AbstractUser INSTANCE = new AbstractUser();
   
   public void readFields(T user, RecordInput in, int version)
         throws IOException {
      super.readFields(user, in, version);
      // Read after the inherited fields, matching the order writeFields uses.
      user.loginId = in.readJid();
   }

   public void writeFields(T user, PacketWriter out)
         throws IOException {
      super.writeEnvelope(user, out);
      out.writeJid(user.loginId);
   }

   protected boolean equalsFields(T user, Object obj,
         boolean exactly) {
      // The same reference, including both being null, counts as equal before any field is
      // examined.
      if (user == obj)
         return true;
      if (user == null || obj == null)
         return false;
      // The inherited comparison runs first with the caller's exactly flag, so loginId is checked
      // only once the base fields already agree.
      if (!super.sameKind(user, obj, exactly))
         return false;
      final LoginAwareStanza other = (LoginAwareStanza) obj;
      // Null-aware loginId check: two nulls are equal, but a null and a non-null are not.
      if (user.loginId == null) {
         if (other.loginId != null)
            return false;
      } else if (!user.loginId.equals(other.loginId))
         return false;
      return true;
   }

   /**
    * The hash of the from/to fields; subclasses add their own fields to it.
    */
   public int hashFields(T user) {
      // loginId is left out, so stanzas that differ only in loginId hash alike; stanzas that are
      // equal still share a hash.
      return super.computeHash(user);
   }

   @Override
   public int computeHash(AbstractEvent user) {
      return hashFields((T) user);
   }

   @Override
   public int getVersion() {
      return 0;
   }   

   @Override
   protected boolean sameKind(AbstractEvent a, Object b, boolean exactly) {
      return equalsFields((T) a, b, exactly);
   }

   @Override
   public void writeEnvelope(AbstractEvent user, PacketWriter out)
         throws IOException {
      writeFields((T) user, out);
   }

   @Override
   public void readFields(AbstractEvent user, RecordInput in, int version)
         throws IOException {
      readFields((T) user, in, version);
   }

   @Override
   public LoginAwareStanza createEmpty() {
      assert (false);
      return null;
   }

   @Override
   public String getEventName() {
      assert (false);
      return "AbstractUser";
   }
}
