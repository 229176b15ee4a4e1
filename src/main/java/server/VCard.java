/*
 * Builds a vcard-temp XML element from public fields, which are filled directly or from a User by
 * fromRecord. writeTo emits elements in a fixed order and omits null text fields and null parts. A
 * null fullName is written as "unknown", after an assertion failure when assertions are on. Dates
 * are written through one shared yyyy-MM-dd formatter.
 */
package server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VCard {
	public String fullName;
	public String familyName;
	public String givenName;
	public String middleName;
	public String namePrefix;
	public String nameSuffix;
	public String nickname;
	public VCardPhoto photo;
	public Date birthday;
	public StructuredAddress address;
	public StructuredAddress workAddress;
	public VCardExtension logo;
	public VCardEmail email;
	public String jabberId;
	public String mailer;
	public String timeZone;
	public String title;
	public String role;
	public String orgName;
	public String agent;
	public String note;
	public String productId;
	public Date revision;
	public String url;
	public String description;

	public VCard() {
	}

	public VCard(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * A null date gives null, which writeTextElement then omits. The lock is needed because the
	 * single static SimpleDateFormat is not thread-safe.
	 */
	private static String formatDate(Date value) {
		if (value == null)
			return null;
		synchronized (dateFormat) {
			return dateFormat.format(value);
		}
	}

	public void writeTo(XmlWriter builder) {
		builder.startElement("vCard").namespace("vcard-temp").endElement();
		writeOptionalTextElement(builder, "FN", fullName, true);
		// The N wrapper is written raw in every case, so an empty N element appears when every
		// name part is null.
		builder.writeRaw("<N>");
		writeTextElement(builder, "FAMILY", familyName);
		writeTextElement(builder, "GIVEN", givenName);
		writeTextElement(builder, "MIDDLE",  middleName);
		writeTextElement(builder, "PREFIX",  namePrefix);
		writeTextElement(builder, "SUFFIX",  nameSuffix);
		builder.writeRaw("</N>");
		writeTextElement(builder, "NICKNAME", nickname);
		writeTextElement(builder, "URL", url);
		writeTextElement(builder, "BDAY", formatDate(birthday));
		writeTextElement(builder, "TITLE", title);
		writeTextElement(builder, "ROLE", role);
		if (photo != null)
			photo.writeXml(builder);
		if (address != null)
			address.writeTo(builder);
		if (workAddress != null)
			workAddress.writeTo(builder);
		if (logo != null)
			logo.writeTo(builder);
		if (email != null)
			email.writeTo(builder);
		writeTextElement(builder, "MAILER", mailer);
		writeTextElement(builder, "TZ", timeZone);
		// ORG and its ORGNAME child are written only when orgName is set.
		if (orgName != null) {
			builder.writeRaw("<ORG>");
			writeTextElement(builder, "ORGNAME", orgName);
			builder.writeRaw("</ORG>");
		}
		writeTextElement(builder, "AGENT", agent);
		writeObjectElement(builder, "JABBERID", Jid.fromString(jabberId), false);
		writeTextElement(builder, "NOTE", note);
		writeTextElement(builder, "DESC", description);
		writeTextElement(builder, "PRODID", productId);
		writeTextElement(builder, "REV", formatDate(revision));
		builder.closeElement("vCard");
	}

	protected static void writeTextElement(XmlWriter builder, String name, String value) {
		writeOptionalTextElement(builder, name, value, false);
	}

	/**
	 * A null value writes nothing unless forcedValue is set. In that case the assertion fails when
	 * enabled; otherwise the element is written with the text "unknown". A non-null value is
	 * written as text between the start and close tags.
	 */
	protected static void writeOptionalTextElement(XmlWriter builder, String name, String value, boolean forcedValue) {
		if (value == null) {
			if (forcedValue) {
				assert (value != null) : "element " + name + " must have a value";
				writeUnknownElement(builder, name);
			}
			return;
		}
		builder.startElement(name).endElement();
		builder.writeChars(value);
		builder.closeElement(name);
	}

	/**
	 * Applies the same null and forcedValue rule as writeOptionalTextElement, but writes a Jid.
	 */
	protected static void writeObjectElement(XmlWriter builder, String name, Jid value, boolean forcedValue) {
		if (value == null) {
			if (forcedValue) {
				assert (value != null) : "element " + name + " must have a value";
				writeUnknownElement(builder, name);
			}
			return;
		}
		builder.startElement(name).endElement();
		builder.writeJid(value);
		builder.closeElement(name);
	}

	private static void writeUnknownElement(XmlWriter builder, String name) {
		builder.startElement(name).endElement();
		builder.writeChars("unknown");
		builder.closeElement(name);
	}

	/**
	 * A single shared instance, guarded by formatDate's synchronized block.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The nickname is the user part of the jid. logo holds the extension and is set only when both
	 * directNumber and extensionNumber exist. A photo object is created from whatever file
	 * findPhotoFile returns. productId is fixed to "HUD Server".
	 */
	public static VCard fromRecord(User user) {
		VCard result = new VCard();
		result.fullName = user.fullName;
		result.givenName = user.firstName;
		result.familyName = user.lastName;
		if (user.jid != null)
			result.nickname = user.jid.user;
		File photoFile = findPhotoFile(user.extensionNumber);
		result.photo = new VCardPhoto(FileUtils2.readAllBytes(photoFile));
		if (user.directNumber != null && user.extensionNumber != null)
			result.logo = new VCardExtension(user.extensionNumber.extension);
		if (user.email != null)
			result.email = new VCardEmail(user.email);
		if (user.jid != null)
			result.jabberId = user.jid.toString();
		result.productId = "HUD Server";
		return result;
	}

	/**
	 * Returns null when no extension is given or no image exists. It checks jpg, then png, then
	 * gif in the PBX images folder, and a later match replaces an earlier one. For example, if
	 * both 100.jpg and 100.gif exist, 100.gif is returned.
	 */
	private static File findPhotoFile(ServerExtension number) {
		if (number == null)
			return null;
		String extension = number.extension;
		File baseFolder = Config.PBX_PATH_IMAGES.getFile();
		File result = null;
		File file = new File(baseFolder, extension + ".jpg");
		if (file.exists())
			result = file;
		file = new File(baseFolder, extension + ".png");
		if (file.exists())
			result = file;
		file = new File(baseFolder, extension + ".gif");
		if (file.exists())
			result = file;
		return result;
	}
}
