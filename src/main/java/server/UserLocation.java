package server;

/**
 * The location section of a user in the users file: zip code, mobile number and the SMS gateway
 * of the mobile. Written into the user's entry of the users cache.
 */
public class UserLocation {
	private final String zipCode;
	private final String mobile;
	private final String smsGateway;

	public UserLocation(String zipCode, String mobile, String smsGateway) {
		this.zipCode = zipCode;
		this.mobile = mobile;
		this.smsGateway = smsGateway;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSmsGateway() {
		return smsGateway;
	}

	/**
	 * One empty "location" element with the attribute names the users file parser reads; null
	 * values are left out.
	 */
	public void writeTo(MarkupWriter writer) {
		writer.openTag("location");
		if (zipCode != null) {
			writer.attribute("zip", (CharSequence) zipCode);
		}
		if (mobile != null) {
			writer.attribute("mobile", (CharSequence) mobile);
		}
		if (smsGateway != null) {
			writer.attribute("smsGateway", (CharSequence) smsGateway);
		}
		writer.closeDocument();
	}

	@Override
	public int hashCode() {
		int result = zipCode == null ? 0 : zipCode.hashCode();
		result = 31 * result + (mobile == null ? 0 : mobile.hashCode());
		result = 31 * result + (smsGateway == null ? 0 : smsGateway.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UserLocation)) {
			return false;
		}
		UserLocation other = (UserLocation) obj;
		return (zipCode == null ? other.zipCode == null : zipCode.equals(other.zipCode))
				&& (mobile == null ? other.mobile == null : mobile.equals(other.mobile))
				&& (smsGateway == null ? other.smsGateway == null : smsGateway.equals(other.smsGateway));
	}
}
