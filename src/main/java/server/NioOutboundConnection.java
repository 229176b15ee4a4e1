/*
 * Non-blocking outbound socket connection. register opens a channel, starts connecting to the host
 * and port in info, and registers with the selector for connect, read and write, attaching itself
 * to the key. When the selector reports the connect, onConnect completes it, sets socket options,
 * flushes the reader and changes interest to read and write. A failure in either step is logged
 * and the connection is closed.
 */
package server;

import java.net.InetSocketAddress;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;

public class NioOutboundConnection extends NioSocketConnection
{
	public NioOutboundConnection(NioServer server, HostEndpoint hostInfo, ByteStreamDecoder reader)
	{
		super(server, hostInfo, reader);
	}

	@Override
	public HostEndpoint getInfo()
	{
		return this.info;
	}

	@Override
	public void handleUnsupported()
	{
		assert (false);
	}

	@Override
	public boolean isAccepting()
	{
		return false;
	}

	public void onConnect()
	{
		long start = System.nanoTime();
		try
		{
            // finishConnect returns false while the connect is still pending; nothing changes
            // then, and a later call can try again.
            if (((SocketChannel)this.key.channel()).finishConnect()) {
                this.channel.socket().setKeepAlive(true);
                this.channel.socket().setSoTimeout(30000);
                this.getReader().flush();
                // 5 is OP_READ (1) | OP_WRITE (4), which drops OP_CONNECT now that the connect is
                // done.
                this.key.interestOps(5);
            }
		}
		catch (Throwable err)
		{
			// A timeout is recognised by its message text and reported as ConnectionTimeout; any
			// other error is only logged before the close.
			if (err.getMessage() != null && err.getMessage().contains("Connection timed out"))
			{
				reportClose(ConnectionErrorType.ConnectionTimeout);
				Log.logSevere("Outbound connection timed out " + getInfo());
			}
			else
			{
				Log.logError("Outbound connection " + getInfo(), err);
			}
			close();
		}
		finally
		{
			long delta = System.nanoTime() - start;
			// Slow connects over one second are logged; for example, a delta of 1,234,000,000 ns
			// prints "1.234s".
			if (delta > 1000000000L)
			{
				Log.logFinest("NIO Outbound connection onConnect total " + delta / 1000000000L
						+ "." + (delta / 1000000L % 1000L) + "s "
						+ describe());
			}
		}
	}

	void register(Selector selector)
	{
		try
		{
			this.channel = SocketChannel.open();
			this.channel.configureBlocking(false);
			// On a non-blocking channel connect returns at once, so completion arrives later
			// through OP_CONNECT and onConnect.
			this.channel.connect(new InetSocketAddress(this.info.host, this.info.port));
			this.key = this.channel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_WRITE | SelectionKey.OP_READ);
			this.key.attach(this);
		}
		catch (UnresolvedAddressException err)
		{
			if (this.info == null)
			{
				Log.logSevere("Info is null, UnresolvedAddress");
			}
			else
			{
				Log.logSevere("UnresolvedAddress " + this.info.host);
			}
			close();
		}
		catch (Throwable err)
		{
			if (this.info == null)
			{
				Log.logError("Info is null", err);
			}
			else
			{
				Log.logError("couldn't connect to \"" + this.info.host + ":" + this.info.port + "\"", err);
			}
			close();
		}
	}

	@Override
	protected SelectableChannel getChannel()
	{
		return this.channel;
	}
}
