package server;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Hands out AmiLineReader instances for the AMI reader thread and takes them back once their line
 * has been handled (AmiLineReader.free), so the line buffers are reused. Readers may be freed on
 * another thread than the one that created them.
 */
public class StateFactory {
	private final ConcurrentLinkedQueue free = new ConcurrentLinkedQueue();

	/**
	 * Returns an empty reader: a freed one if there is one, else a new one bound to this factory.
	 */
	public AmiLineReader createState() {
		AmiLineReader reader = (AmiLineReader) free.poll();
		if (reader == null) {
			return new AmiLineReader(this);
		}
		return reader;
	}

	/**
	 * Takes a reader back for reuse; its content is cleared here.
	 */
	public boolean acceptsState(AmiLineReader reader) {
		reader.clear();
		return free.offer(reader);
	}
}
