/*
 * Holds a photo as Base64 text together with a MIME type taken from its first bytes, and writes
 * both as a vCard PHOTO element containing TYPE and BINVAL.
 */
package server;

public class VCardPhoto
{
	public String type;
	public String photoData;

	public VCardPhoto()
	{
	}

	public VCardPhoto(byte[] photo)
	{
		// A null photo leaves both fields null, so writeXml writes nothing.
		if (photo == null)
		{
			this.photoData = null;
		}
		else
		{
			this.photoData = new String(Base64Codec.encode(photo));
			this.type = detectType(photo);
		}
	}

	private static String detectType(byte[] photo)
	{
		// Only the JPEG signature FF D8 FF and the ASCII "GIF" are recognised; any other content,
		// or fewer than three bytes, leaves type null.
		if (photo.length >= 3 && (photo[0] & 0xFF) == 0xFF && (photo[1] & 0xFF) == 0xD8 && (photo[2] & 0xFF) == 0xFF)
		{
			return "image/jpeg";
		}
		if (photo.length >= 3 && photo[0] == 'G' && photo[1] == 'I' && photo[2] == 'F')
		{
			return "image/gif";
		}
		return null;
	}

	public void writeXml(XmlWriter writer)
	{
		// Nothing is written without photo data. TYPE is written as image/png when the image type is not known.
		if (this.photoData != null)
		{
			writer.writeRaw("<PHOTO>");
			writer.writeRaw("<TYPE>");
			writer.writeRaw(this.type != null ? this.type : "image/png");
			writer.writeRaw("</TYPE>");
			VCard.writeTextElement(writer, "BINVAL", this.photoData);
			writer.writeRaw("</PHOTO>");
		}
	}
}
