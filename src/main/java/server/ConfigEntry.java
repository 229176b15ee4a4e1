/*
 * Session event carrying an entry's id, type and data as strings; each stays null until its setter
 * is called.
 */
package server;

public class ConfigEntry extends SessionEvent {
   private String id;
   private String type;
   private String data;

   public ConfigEntry(Object source) {
      super(source);
   }

   public String getId() {
      return id;
   }

   public String getType() {
      return type;
   }

   public String getData() {
      return data;
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setType(String type) {
      this.type = type;
   }

   public void setData(String data) {
      this.data = data;
   }
}
