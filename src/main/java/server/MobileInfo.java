/*
 * Immutable holder of a phone, sms and provider string. It writes itself as a "mobile" element and
 * compares by value. writeTo emits only the non-null fields as attributes. equals and hashCode
 * both use all three fields, with null treated as a value of its own.
 */
package server;

public class MobileInfo {
	private final String phone;
	private final String sms;
	private final String provider;

	public MobileInfo(String phone, String sms, String provider) {
		this.phone = phone;
		this.sms = sms;
		this.provider = provider;
	}

	public void writeTo(final MarkupWriter writer) {
		writer.openTag("mobile");
		// Attributes come out in the order sms, provider, phone, and a null field is omitted
		// rather than written empty.
		if (sms != null) {
			writer.attribute("sms", (CharSequence) sms);
		}
		if (provider != null) {
			writer.attribute("provider", (CharSequence) provider);
		}
		if (phone != null) {
			writer.attribute("phone", (CharSequence) phone);
		}
		writer.closeDocument();
	}

	public String getPhone() {
		return phone;
	}

	public String getSms() {
		return sms;
	}

	public String getProvider() {
		return provider;
	}

	@Override
	public int hashCode()
	{
		// Standard prime-31 combination in which a null field adds 0. With all fields null the
		// hash is 31, then 961, then 29791.
		final int prime = 31;
		int hash = 1;
		hash = prime * hash + ((phone == null) ? 0 : phone.hashCode());
		hash = prime * hash + ((provider == null) ? 0 : provider.hashCode());
		hash = prime * hash + ((sms == null) ? 0 : sms.hashCode());
		return hash;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass never equals a plain MobileInfo.
		if (getClass() != obj.getClass())
			return false;
		MobileInfo other = (MobileInfo) obj;
		// Each field pair matches when both are null or when String.equals holds.
		if (phone == null)
		{
			if (other.phone != null)
				return false;
		}
		else if (!phone.equals(other.phone))
			return false;
		if (provider == null)
		{
			if (other.provider != null)
				return false;
		}
		else if (!provider.equals(other.provider))
			return false;
		if (sms == null)
		{
			if (other.sms != null)
				return false;
		}
		else if (!sms.equals(other.sms))
			return false;
		return true;
	}
}
