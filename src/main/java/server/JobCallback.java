package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * Connection extended with buffering, listener, scheduling and selector control.
 */
public interface JobCallback extends Connection
{
	void setBuffer(PacketBuffer value);

	/**
	 * Queues the buffer for writing on the connection.
	 */
	void write(PacketBuffer value);

	void flush();

	ByteStreamDecoder getListener();

	HostEndpoint getEndpoint();

	void schedule(Runnable value);

	boolean isOpen();

	void select();

	void send(XmlElement value);

	void setListener(ByteStreamDecoder value);

	int read(ByteBuffer value) throws IOException;

	/**
	 * Writes what it can of the buffer at once; returns the number of bytes written.
	 */
	int write(ByteBuffer value) throws IOException;

	/**
	 * Both values are set together in one call.
	 */
	void setFlags(boolean queueForWrite, int selectorFlags);

	InetSocketAddress getRemoteAddress();

	/**
	 * Writes the connection's state into the element.
	 */
	void describeTo(XmlElement tag);
}
