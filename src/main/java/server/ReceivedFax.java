package server;

/**
 * Media attributes carried on a session event. Every field starts as null and no setter checks its
 * input; width, height and duration are Integer, so they may be null.
 */
public class ReceivedFax extends SessionEvent {
	private String name;
	private String channel;
	private String source;
	private String filename;
	private String extension;
	private Integer width;
	private String contentType;
	private Integer height;
	private Integer duration;

	public ReceivedFax(Object payload) {
		super(payload);
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the channel field.
	 */
	public String getValue() {
		return channel;
	}

	/**
	 * @param channel
	 *            The value to set.
	 */
	public void setValue(String channel) {
		this.channel = channel;
	}

	/**
	 * @return Returns the source.
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source
	 *            The source to set.
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return Returns the filename.
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @param filename
	 *            The filename to set.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * @return Returns the extension.
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension
	 *            The extension to set.
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * @return Returns the width.
	 */
	public Integer getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            The width to set.
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}

	/**
	 * @return Returns the content/type.
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @param content
	 *            The content/type to set.
	 */
	public void setContentType(String content) {
		this.contentType = content;
	}

	/**
	 * @return Returns the height.
	 */
	public Integer getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            The height to set.
	 */
	public void setHeight(Integer height) {
		this.height = height;
	}

	/**
	 * @return Returns the duration.
	 */
	public Integer getDuration() {
		return duration;
	}

	/**
	 * @param duration
	 *            The duration to set.
	 */
	public void setDuration(Integer duration) {
		this.duration = duration;
	}
}
