/*
 * Park request carrying a channel, a parking lot and an optional timeout. All instances share one
 * static id generator named Park, which is passed to AbstractAction.
 */
package server;

public class ParkAction extends AbstractAction {
   private static final String NAME = "Park";
   public static final SequenceIdGenerator PARK_ACTION = new SequenceIdGenerator("Park");
   private String channel;
   private String parkingLot;
   /**
    * Boxed, so it stays null when the no-argument or two-argument constructor is used.
    */
   private Integer timeout;

   /**
    * Leaves every field null for the setters to fill.
    */
   public ParkAction() {
      super(PARK_ACTION);
   }

   public ParkAction(String channel, String parkingLot) {
      super(PARK_ACTION);
      this.channel = channel;
      this.parkingLot = parkingLot;
   }

   public ParkAction(String channel, String parkingLot, Integer timeout) {
      super(PARK_ACTION);
      this.channel = channel;
      this.parkingLot = parkingLot;
      this.timeout = timeout;
   }

   /**
    * Returns the same text as NAME.
    */
   public String getAction() {
      return "Park";
   }

   public String getChannel() {
      return this.channel;
   }

   public String getParkingLot() {
      return this.parkingLot;
   }

   public Integer getTimeout() {
      return this.timeout;
   }

   public void setChannel(String channel) {
      this.channel = channel;
   }

   public void setParkingLot(String parkingLot) {
      this.parkingLot = parkingLot;
   }

   public void setTimeout(Integer timeout) {
      this.timeout = timeout;
   }
}
