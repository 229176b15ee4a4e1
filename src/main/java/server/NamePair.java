/*
 * Key plus optional name with value equality and a matching hash, usable as a map key; toString
 * joins them as key:name.
 */
package server;

public class NamePair
{
   public final String key;
   public final String name;

   public NamePair(String _key, String _name)
   {
      this.key = _key;
      this.name = _name;
   }

   /**
    * The name is left null, so toString prints "key:null".
    */
   public NamePair(String _key)
   {
      this.key = _key;
      this.name = null;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;

      // Null fields hash as 0, matching equals, which treats two nulls as equal.
      result = prime * result + ((name == null) ? 0 : name.hashCode());
      result = prime * result + ((key == null) ? 0 : key.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // Exact class comparison means an instance of a subclass never equals a plain NamePair.
      if (getClass() != obj.getClass())
         return false;
      NamePair other = (NamePair) obj;
      if (name == null) {
         if (other.name != null)
            return false;
      }
      else if (!name.equals(other.name))
         return false;
      if (key == null) {
         if (other.key != null)
            return false;
      }
      else if (!key.equals(other.key))
         return false;
      return true;
   }

   @Override
   public String toString()
   {
      return key + ":" + name;
   }
}
