/*
 * Holds voicemail box options, writes them as attributes of a voicemail XML element, and defines
 * value equality over all eight fields. The box is fixed at construction, but the other fields are
 * public and mutable. If those fields are edited after an instance is placed in a hash-based
 * collection, its hash changes.
 */
package server;

public class VoicemailSettings {
	private final String box;
	public String password;
	public String email;
	public String pager;
	public boolean attachment;
	public boolean deleteWhenEmailed;
	public boolean callReturn;
	public boolean callOut;

	public VoicemailSettings(String box) {
		this.box = box;
	}

	/**
	 * Null strings and false flags are left out, so a reader must treat a missing attribute as
	 * null or false. An instance with all other fields left at their defaults writes only the box
	 * attribute, or no attribute at all if box is null.
	 */
	public void writeTo(MarkupWriter xml) {
		xml.openTag("voicemail");
		if(box != null) {
			xml.writeAttribute("box", (CharSequence) box);
		}
		if(password != null) {
			xml.writeAttribute("password", (CharSequence) password);
		}
		if(email != null) {
			xml.writeAttribute("email", (CharSequence) email);
		}
		if(pager != null) {
			xml.writeAttribute("pager", (CharSequence) pager);
		}
		if(attachment) {
			xml.writeAttribute("attachment", attachment);
		}
		if(deleteWhenEmailed) {
			xml.writeAttribute("deleteWhenEmailed", deleteWhenEmailed);
		}
		if(callReturn) {
			xml.writeAttribute("callReturn", callReturn);
		}
		if(callOut) {
			xml.writeAttribute("callOut", callOut);
		}
		xml.closeDocument();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false, and each field is
		// folded in with multiplier 31.
		result = prime * result + (attachment ? 1231 : 1237);
		result = prime * result + ((box == null) ? 0 : box.hashCode());
		result = prime * result + (callOut ? 1231 : 1237);
		result = prime * result + (callReturn ? 1231 : 1237);
		result = prime * result + (deleteWhenEmailed ? 1231 : 1237);
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((pager == null) ? 0 : pager.hashCode());
		result = prime * result + ((password == null) ? 0 : password.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		VoicemailSettings other = (VoicemailSettings) obj;
		if(attachment != other.attachment)
			return false;
		if(box == null) {
			if(other.box != null)
				return false;
		} else if(!box.equals(other.box))
			return false;
		if(callOut != other.callOut)
			return false;
		if(callReturn != other.callReturn)
			return false;
		if(deleteWhenEmailed != other.deleteWhenEmailed)
			return false;
		if(email == null) {
			if(other.email != null)
				return false;
		} else if(!email.equals(other.email))
			return false;
		if(pager == null) {
			if(other.pager != null)
				return false;
		} else if(!pager.equals(other.pager))
			return false;
		if(password == null) {
			if(other.password != null)
				return false;
		} else if(!password.equals(other.password))
			return false;
		return true;
	}

	public String getBox() {
		return box;
	}
}
