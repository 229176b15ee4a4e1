/*
 * Mutable record of one contact's details, keyed by an extension fixed at construction; every
 * other field is public and also reachable through plain getters and setters.
 */
package server;

public class ContactProfile {
public final String extension;
public String fullName;
public String phone;
public String fax;
public String email;
public String mobile;
/**
 * The setter stores the caller's array and the getter returns that same array, so both sides share
 * it.
 */
public byte[] photo;

public ContactProfile(String extension) {
	super();
	this.extension = extension;
}

public String getPhone() {
	return phone;
}

public void setPhone(String phone) {
	this.phone = phone;
}

public String getFax() {
	return fax;
}

public void setFax(String fax) {
	this.fax = fax;
}

public String getEmail() {
	return email;
}

public void setEmail(String email) {
	this.email = email;
}

public String getMobile() {
	return mobile;
}

public void setMobile(String mobile) {
	this.mobile = mobile;
}

public byte[] getPhoto() {
	return photo;
}

public void setPhoto(byte[] photo) {
	this.photo = photo;
}

public String getFullName() {
	return fullName;
}

public void setFullName(String fullName) {
	this.fullName = fullName;
}
}
