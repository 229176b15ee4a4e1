/*
 * Session event describing one device by name, address, type and state, all null until set. The
 * state constants are zero plus four distinct single bits; state is an Integer, so a missing state
 * stays null rather than UNKNOWN.
 */
package server;

public class DeviceStatus extends SessionEvent {
   public static final int UNKNOWN = 0;
   public static final int NOT_IN_USE = 1;
   public static final int IN_USE = 2;
   public static final int UNAVAILABLE = 4;
   public static final int RINGING = 8;
   private String name;
   private String address;
   private String type;
   private Integer state;

   public DeviceStatus(Object source) {
      super(source);
   }

   public String getName() {
      return name;
   }

   public String getAddress() {
      return address;
   }

   public String getType() {
      return type;
   }

   public Integer getState() {
      return state;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public void setType(String type) {
      this.type = type;
   }

   public void setState(Integer state) {
      this.state = state;
   }
}
