/*
 * Contract for byte-buffer decoders: decode and feed both take incoming ByteBuffers, feed hands
 * results to a FrameConsumer and may fail on malformed compressed data, and the buffer size can be
 * set.
 */
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;

public interface FrameDecoder {

	public ByteBuffer decode(ByteBuffer buf, ByteBuffer prev) throws IOException;
	
	public void feed(ByteBuffer buf, FrameConsumer later) throws IOException, DataFormatException;
	
	void setBufferSize(int stanzaReaderSize);
	
	public void close(); 
	
}
