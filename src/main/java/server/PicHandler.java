/*
 * Answers a "pic" request with the cached picture for the session's extension. A missing session
 * or key does nothing, and a missing or invalid file removes "pic" from the sink. A picture is
 * added only when the requested stamp lacks the file's timestamp.
 */
package server;

import java.io.File;

public class PicHandler implements LocalDataListener {
	public static final PicHandler INSTANCE = new PicHandler();

	private PicHandler() {
	}

	@Override
	public void handle(HudClientSession session, LocalData packet, DataUpdate sink) {
		if (session == null) {
			return;
		}
		final VersionStamp key = (VersionStamp) packet.params.get("pic");
		if (null == key) {
			return;
		}
		final RecordFile file = PictureCache.INSTANCE.findByKey(session.getExtensionInfo().extension);
		if (file == null || !file.isValid()) {
			sink.removeItem("pic");
			return;
		}
		if (!key.hasTime(file.getTimestamp())) {
			DataElement resultPic = new DataElement("pic");
			resultPic.timestamp = new VersionStamp(file.getTimestamp());
			File f = file.getFile();
			// With no backing file the name is sent as an empty string, but the bytes are still
			// read.
			resultPic.text = f == null ? "" : f.getName();
			resultPic.binary = file.readBytes(packet.picParam);
			sink.add(resultPic);
		}
	}
}
