package server;

import java.io.File;

/**
 * A picture file known to the picture cache (FileAvatar): its image bytes, file and preview file,
 * time stamp, validity and the user it belongs to. Ordered by time stamp.
 */
public interface RecordFile extends Comparable {

	byte[] readBytes(boolean small);

	File getBackupFile();

	long getTimestamp();

	boolean isValid();

	File getFile();

	boolean isExpired(long timestamp);

	Jid getMetadata();

	String getKey();

	boolean setValid(boolean exists);
}
