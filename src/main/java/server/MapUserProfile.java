package server;

import java.util.Map;

/**
 * Reads profile values from the map under fixed keys. An absent key gives null, and a value that
 * is not a String throws ClassCastException.
 */
public class MapUserProfile implements UserProfile {

   private final Map attributes;
   public final VersionStamp owner;

   public MapUserProfile(Map attributes2, VersionStamp owner2) {
      attributes = attributes2;
      owner = owner2;
   }

   @Override
   public String getEmail() {
      return (String)attributes.get("email");
   }

   @Override
   public String getPhone() {
      return (String)attributes.get("firstName");
   }

   @Override
   public String getFullName() {
      return (String)attributes.get("fullName");
   }

   @Override
   public String getAddress() {
      return (String)attributes.get("lastName");
   }

   @Override
   public String getRegion() {
      return (String)attributes.get("ims");
   }

   @Override
   public String getCity() {
      return (String)attributes.get("mobile");
   }

   @Override
   public String getCountry() {
      return (String)attributes.get("directPhone");
   }

   @Override
   public VersionStamp getTimestamp() {
      return owner;
   }

   @Override
   public String getTitle() {
      assert false : "implement by really data";
      return (String)attributes.get("smsGate");
   }
}
