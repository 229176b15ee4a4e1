/*
 * Read-only contact details of a user, with a timestamp.
 */
package server;

public interface UserProfile {
	String getEmail();
	String getPhone();
	String getFullName();
	String getAddress();
	String getRegion();
	String getCity();
	String getCountry();
	VersionStamp getTimestamp();
	String getTitle();
}
