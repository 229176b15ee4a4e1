/*
 * Cache of RecordFile entries, held as a list ordered by timestamp plus a map by key, and saved to
 * and loaded from pictures.info in the images directory. New or refreshed entries go to the end of
 * the list. Whenever an entry's timestamp is not above its predecessor's, isExpired is called with
 * the predecessor's timestamp plus 1000. findFrom relies on ascending order for its binary search.
 * Every public method is synchronized on the cache, and so are the store, load and add helpers.
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PictureCache  {

	public final static PictureCache INSTANCE = new PictureCache();	

	/**
	 * Must stay in ascending timestamp order for findFrom's binary search.
	 */
	protected final List entries = new ArrayList();
	/**
	 * Index from each entry's key to that entry; findByKey reads only this map.
	 */
	protected final Map entriesByKey = new HashMap();
	/**
	 * Built lazily by getFile and reused afterwards.
	 */
	private File file;
	private final AvatarScanner observer;
	private PropertiesWriterThread store;
	
	public PictureCache() {
		observer = new AvatarScanner(this);
	}

	/**
	 * Starts at the search position and returns the first entry whose metadata has a non-empty
	 * user, skipping the others; returns null when none qualifies. With timestamps 1000, 2000 and
	 * 3000, an argument of 2000 or 2500 both start at index 2, so an entry stamped exactly at the
	 * argument is passed over.
	 */
	public synchronized RecordFile findFrom(long timestamp) {
		int i = binarySearch(entries, timestamp);
		for (; i < entries.size(); i++) {
			RecordFile res = (RecordFile) entries.get(i);
			if (res.getMetadata() != null && !StringUtils.isEmpty(res.getMetadata().user))
			return res;			
		}
		return null;
	}

	/**
	 * Returns the insertion point, or one past an exact match. With unique ascending timestamps
	 * the result is the index of the first later entry, or the list size when there is none.
	 */
	private static int binarySearch(List list, long timestamp) {
		int low = 0;
		int high = list.size() - 1;

		while (low <= high) {
			int mid = (low + high) >> 1;
			RecordFile midVal = (RecordFile) list.get(mid);
			long cmp = midVal.getTimestamp() - timestamp;
			if (cmp < 0)
				low = mid + 1;
			else if (cmp > 0)
				high = mid - 1;
			else
				return mid + 1; // key found
		}
		return low;
	}

	protected File getFile() {
		if (file == null)
			file = new File(Config.PBX_PATH_IMAGES.getFile(), "pictures.info");
		return file;
	}

	/**
	 * The file holds an int count, then for each entry its key as modified UTF-8, its timestamp as
	 * a long and its valid flag as a boolean, in list order; load reads the same sequence. Any
	 * error is printed and swallowed.
	 */
	protected synchronized void store() {
		File fileToStore = getFile();
		try {
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(fileToStore));
			try {
				dos.writeInt(entries.size());
				for (Iterator it = entries.iterator(); it.hasNext();) {
					RecordFile st = (RecordFile) it.next();
					dos.writeUTF(st.getKey());
					dos.writeLong(st.getTimestamp());
					dos.writeBoolean(st.isValid());
				}
			} finally {
				dos.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	protected synchronized void load() {
		File fileToRead = getFile();
		try {
			// A missing or short file is printed and swallowed; entries added before the error
			// stay in the cache.
			DataInputStream dis = new DataInputStream(new FileInputStream(fileToRead));
			try {
				int sz = dis.readInt();
				for (int i = 0; i < sz; i++) {
					String path = dis.readUTF();
					long timestamp = dis.readLong();
					boolean isValid = dis.readBoolean();
					// Entries are appended with needSort false, so each is checked only against
					// its predecessor; the file's own order, written from the list, keeps the list
					// sorted.
					add(new FileAvatar(path, timestamp,isValid), false);
				}
			} finally {
				dis.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any other entry stored under the same key, then appends st and indexes it. With
	 * needSort, the list is sorted and walked while t tracks the last timestamp: for timestamps
	 * 5000, 5000, 5000 the second gets isExpired(6000) and the third isExpired(7000), with t
	 * stepping by 1000 each time. Without needSort, only the new last entry is checked against its
	 * predecessor.
	 */
	protected synchronized void add(RecordFile st, boolean needSort) {
		RecordFile prev = (RecordFile) entriesByKey.get(st.getKey());
		if (prev != null && prev != st) {
			// With assertions enabled, a different entry under the same key fails here; without
			// them, that entry is removed from the list before the new one is added.
			assert false;
			entries.remove(prev);
		}
		entries.add(st);
		entriesByKey.put(st.getKey(), st);
		if (needSort) {
			// Sorting uses RecordFile's natural ordering.
			Collections.sort(entries);
			long t = 0;
			for (Iterator i = entries.iterator(); i.hasNext();) {
				RecordFile tstamp = (RecordFile) i.next();
				if (t >= tstamp.getTimestamp())
					tstamp.isExpired(t += 1000); 
				else
					t = tstamp.getTimestamp();
			}
		} else if (entries.size() > 1) {
			RecordFile prevTs = (RecordFile) entries.get(entries.size() - 2);
			if (prevTs.getTimestamp() >= st.getTimestamp())
				st.isExpired(prevTs.getTimestamp() + 1000); 
		}
	}

	/**
	 * Moves st to the end of the list, removing it first so it is not listed twice, and updates
	 * the key index; only the new predecessor is checked for ordering.
	 */
	public synchronized void add(RecordFile st) {
		entries.remove(st);
		entries.add(st);
		entriesByKey.put(st.getKey(), st);
		if (entries.size() > 1) {
			RecordFile prev = (RecordFile) entries.get(entries.size() - 2);
			if (prev.getTimestamp() >= st.getTimestamp())
				st.isExpired(prev.getTimestamp() + 1000);
		}
		return;
	}

	/**
	 * Invalid entries are skipped, so refreshing twice has no further effect. A valid entry is
	 * taken out, given the current VersionStamp time through isExpired, marked invalid and
	 * appended again. It gets the same 1000 bump when the current last entry is not earlier.
	 */
	public synchronized void refresh(RecordFile st) {
		if (!st.isValid()) 
			return;
		entries.remove(st);
		st.isExpired(VersionStamp.getTime());
		st.setValid(false);
		if (entries.size() > 0 && ((RecordFile) entries.get(entries.size() - 1)).getTimestamp() >= st.getTimestamp())
			st.isExpired(((RecordFile) entries.get(entries.size() - 1)).getTimestamp() + 1000);
		entries.add(st);
		entriesByKey.put(st.getKey(), st);
		return;
	}

	public synchronized RecordFile findByKey(String key) {
		return (RecordFile) entriesByKey.get(key);
	}

	/**
	 * Only valid entries whose file is null or missing are chosen. They are collected first
	 * because refresh removes from and appends to entries, which would make the live list iterator
	 * throw ConcurrentModificationException.
	 */
	public synchronized void removeMissing() {
		List res = new LinkedList();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			RecordFile st = (RecordFile) i.next();
			if (st.isValid()) {
				File file = st.getFile();
				if (file == null || !file.exists())
					res.add(st);
			}
		}
		for (Iterator i = res.iterator(); i.hasNext();) {
			refresh((RecordFile) i.next());
		}
	}

}
