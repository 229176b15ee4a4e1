package server;

public class VCardPhoto
{
	public String type;
	public String photoData;

	public VCardPhoto()
	{
	}

	/**
	 * The bytes are Base64-decoded and stored as text. A null photo leaves photoData null.
	 */
	public VCardPhoto(byte[] photo)
	{
		if (photo == null)
		{
			this.photoData = null;
		}
		else
		{
			this.photoData = new String(Base64Codec.encode(photo));
		}
	}

	public void writeXml(XmlWriter writer)
	{
		// Nothing is written without photo data. TYPE is always written as image/png.
		if (this.photoData != null)
		{
			writer.writeRaw("<PHOTO>");
			writer.writeRaw("<TYPE>");
			writer.writeRaw("image/png");
			writer.writeRaw("</TYPE>");
			VCard.writeTextElement(writer, "BINVAL", this.photoData);
			writer.writeRaw("</PHOTO>");
		}
	}
}
