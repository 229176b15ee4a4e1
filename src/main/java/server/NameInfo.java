/*
 * Session event carrying three mutable name strings, each null until its setter runs.
 */
package server;

public class NameInfo extends SessionEvent
{
   private String first;
   private String second;
   private String third;

   public NameInfo(Object _source)
   {
      super(_source);
   }

   public String getFirst()
   {
      return first;
   }

   public String getSecond()
   {
      return second;
   }

   /**
    * Returns the same field as getSecond.
    */
   public String getSecondAlias()
   {
      return second;
   }

   public String getThird()
   {
      return third;
   }

   public void setFirst(String first)
   {
      this.first = first;
   }

   public void setSecond(String second)
   {
      this.second = second;
   }

   public void setThird(String third)
   {
      this.third = third;
   }
}
