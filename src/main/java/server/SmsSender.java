/*
 * Delivers queued SMS messages as mail through an SMTP server on localhost port 25, one message at
 * a time over one connection. send queues a message and opens a connection when none exists.
 * processQueue starts a message by building its six commands and sending the first, and onResponse
 * moves step through them on each accepted reply. reset clears the per-connection state. pending,
 * connection, step, commands, current and closing are shared across these calls and guarded by
 * lock.
 */
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class SmsSender
{
	private static final int SMTP_PORT = 25;

	private static final long RECONNECT_DELAY = 5000;

	private static final String HELO_CMD = "HELO ";
	private static final String MAIL_FROM_CMD = "MAIL FROM: ";
	private static final String RCPT_TO_CMD = "RCPT TO: ";
	private static final String DATA_CMD = "DATA";
	private static final String SUBJECT = "SUBJECT: ";
	private static final String FROM = "FROM: ";
	private static final String END_DATA = "\n.\n";
	private static final String QUIT = "QUIT";
	private static final NameValuePair QUIT_COMMAND = new NameValuePair(QUIT, null);

	private List pending = new ArrayList();

	private static final String host = "localhost";

	Object lock = new Object();

	/**
	 * Set when the sender itself disconnects, so that reset does not schedule a reconnect; send
	 * and error clear it.
	 */
	private boolean closing = false;

	public final String id;

	private Transport connector;

	private JobCallback connection;

	private Map commands = new HashMap();

	/**
	 * 1-based index into commands of the command whose reply is awaited.
	 */
	private int step = 1;

	private SmsMessage current = null;

	private TimerTask reconnectTask;

	public SmsSender(String id)
	{
		this.id = id;
		connector = createConnector();
	}

	private Transport createConnector()
	{
		return ConnectionRegistry.getInstance().getQueue();
	}

	public void send(SmsMessage sms)
	{
		synchronized (lock)
		{
			pending.add(sms);

			if (connection == null)
			{
				closing = false;

				SmtpHandler h = new SmtpHandler(this);

				HostEndpoint ep = HostEndpoint.newOutboundWithoutOwner(host, SMTP_PORT, new NullSslFactory());

				connection = connector.open(ep, h);
			}
		}
	}

	private void sendNext()
	{
		synchronized (lock)
		{
			if (pending.isEmpty())
			{
				System.out.println("Empty SMS list");
				// Nothing to send: the idle connection is closed so the next send opens one.
				if (connection != null)
				{
					closing = true;
					connection.disconnect();
				}
				return;
			}

			try
			{
				SmsMessage sms = (SmsMessage) pending.get(0);

				boolean exclude = false;	
				// A message with an invalid sender or recipient address is dropped, and the next
				// message is tried at once by recursion.
				if (!StringValidator.isValidEmail(sms.from))
				{
					Log.logFiner("SMS: filed from is not email address = " + sms.from);
					exclude = true;
				}

				if (!StringValidator.isValidEmail(sms.to))
				{
					Log.logFiner("SMS: filed to is not email address = " + sms.to);
					exclude = true;
				}						

				if(exclude)
				{
					pending.remove(0);
					sendNext();
					return;
				}	

				current = sms;

				// Line breaks in the subject or name would end the command line early, so they
				// become spaces.
				String subject = toSingleLine(sms.subject);
				String name = toSingleLine(sms.name);

				// Commands 1 to 4 each wait for a reply; 5 and 6 are the header and the body,
				// written together after the DATA reply.
				NameValuePair heloCommand = new NameValuePair(HELO_CMD, host);
				commands.put(1, heloCommand);

				// MAIL FROM
				NameValuePair mailFromCommand =
						new NameValuePair(MAIL_FROM_CMD, '\"' + name + '\"' + '<' + sms.from + '>');
				commands.put(2, mailFromCommand);

				// RCPT TO
				NameValuePair rcptToCommand = new NameValuePair(RCPT_TO_CMD, '<' + sms.to
						+ '>');
				commands.put(3, rcptToCommand);

				// DATA
				NameValuePair dataCommand = new NameValuePair(DATA_CMD, null);
				commands.put(4, dataCommand);

				// SUBJECT
				NameValuePair subjectCommand = new NameValuePair(SUBJECT, subject);
				commands.put(5, subjectCommand);

				// BODY
				NameValuePair fromCommand = new NameValuePair(FROM, '\"' + name + '\"'
						+ '<' + sms.from + '>' + "\n\n" + dotStuff(sms.body) + END_DATA);
				commands.put(6, fromCommand);

				sendCommand((NameValuePair) commands.get(step));
			}
			catch (Exception e)
			{
				Log.logException(e);
			}
		}
	}

	private static String toSingleLine(String value)
	{
		if (value == null)
			return null;
		return value.replace('\r', ' ').replace('\n', ' ');
	}

	private static String dotStuff(String body)
	{
		if (body == null)
			return null;
		// A leading dot on any body line is doubled so that the line cannot be read as the
		// end-of-data marker: .x becomes ..x, while a.b stays as it is.
		StringBuilder sb = new StringBuilder(body.length() + 8);
		boolean lineStart = true;
		for (int i = 0; i < body.length(); i++)
		{
			char c = body.charAt(i);
			if (lineStart && c == '.')
				sb.append('.');
			sb.append(c);
			// Either CR or LF starts a new line, so a dot after CRLF is also doubled.
			lineStart = c == '\n' || c == '\r';
		}
		return sb.toString();
	}

	/**
	 * Called by reset once a connection has closed, also one refused at once: the next connection is
	 * opened after five seconds (SmtpReconnectTask), the pace of the server's other outbound links.
	 */
	private void connect()
	{
		reconnectTask = new SmtpReconnectTask(this);
		ServerTimerService.INSTANCE.schedule(reconnectTask, RECONNECT_DELAY);
	}

	/**
	 * Opens the connection unless a newer reconnect waits or send has opened one meanwhile.
	 */
	void reconnect(TimerTask task)
	{
		synchronized (lock)
		{
			// Only the most recently scheduled task may open a connection, and none is opened if
			// send has already opened one.
			if (task != reconnectTask || connection != null)
				return;
			SmtpHandler h = new SmtpHandler(this);
			HostEndpoint ep = HostEndpoint.newOutboundWithoutOwner(host, SMTP_PORT, new NullSslFactory());
			connection = connector.open(ep, h);
		}
	}

	private void sendCommand(NameValuePair command) throws IOException
	{
		assert connection != null;

		String commandName = command.name;
		String commandParam = command.value;
		// The buffer holds the name, the parameter and one newline byte: HELO with localhost needs
		// 5 + 9 + 1 = 15 bytes, since each name carries its own trailing space. The sizes use the
		// same getBytes as the puts, so they match.
		int bufferLen = commandName.getBytes().length + 1;
		boolean nullParam = StringUtils.isEmpty(commandParam);
		if (!nullParam)
			bufferLen = bufferLen + commandParam.getBytes().length;
		ByteBuffer buffer = ByteBuffer.allocate(bufferLen);
		buffer.put(commandName.getBytes());
		if (!nullParam) buffer.put(commandParam.getBytes());
		buffer.put("\n".getBytes());
		buffer.flip();
		System.out.println("Send command to SMTP server={ " + commandName + " "
				+ (nullParam ? "" : commandParam) + " }");
		connection.write(buffer);
	}

	public void reset()
	{
		synchronized (lock)
		{
			connection = null;
			step = 1;
			current = null;
			commands.clear();

			// Only a close the sender did not ask for triggers the delayed reconnect.
			if (!closing)
				connect();
		}
	}

	public void processQueue()
	{
		sendNext();
	}

	public void onResponse(ByteBuffer response)
	{

		String data =
				new String(response.array(), response.position() + response.arrayOffset(),
						response.remaining());
		// Replies starting with 2, or the 354 go-ahead for data, advance the sequence; any other
		// reply aborts the message through error.
		if (!data.startsWith("2") && !data.startsWith("354"))
		{
			error(data);
			return;
		}

		synchronized (lock)
		{
			try
			{
				if (commands.isEmpty())
					return;

				// Trace: the replies to HELO, MAIL FROM and RCPT TO each advance step by one, to 4
				// for DATA. The 354 reply moves step to 5, the loop sends commands 5 and 6, and
				// step ends at 7, past the six commands, which completes the message.
				step += 1;
				if (step > 4)
				{
					for (int i = 5; i <= commands.size(); i++)
					{
						sendCommand((NameValuePair) commands.get(step));
						step += 1;
					}
				}

				if (step > commands.size())
				{
					pending.remove(current);
					current = null;
					step = 1;

					String serverName =
							(ServerSession.current().getManager().getServerConfig()).getSession().serverName;

					// For one specific local server name, the connection is dropped after each
					// message while others remain. closing stays false, so reset reconnects and
					// the next message goes out on a new connection.
					if (!pending.isEmpty() && serverName.equals("server1.example"))
					{
						connection.disconnect();
						return;
					}

					if (pending.isEmpty())
					{
						// With nothing left, QUIT is sent and the close is marked as intended, so
						// no reconnect follows.
						sendCommand(QUIT_COMMAND);

						if (connection != null)
						{
							closing = true;
							connection.disconnect();
						}

						commands.clear();
					}
					else
					{
						sendNext();
					}
				}
				else
				{
					sendCommand((NameValuePair) commands.get(step));
				}
			}
			catch (Exception e)
			{
				Log.logException(e);
			}
		}
	}

	private void error(String msg)
	{
		synchronized (lock)
		{
		try
		{
			StringBuilder sb = new StringBuilder();
			sb.append("Server said: " + msg + " before sending command:"
					+ ((NameValuePair) commands.get(step)).name + " "
					+ ((NameValuePair) commands.get(step)).value + '\n');

			if (current != null)
			{
				sb.append("SMS: \nError sending SMS to " + current.to + '\n');
				sb.append(" From:" + current.from + '\n');
				sb.append(" To:" + current.to + '\n');
				sb.append(" Subject:" + current.subject + '\n');
				sb.append(" Name:" + current.name + '\n');
				sb.append(" Number:" + current.number + '\n');
				sb.append(" Body:" + current.body + '\n');
			}

			Log.logFiner(sb.toString());

			// The failed message is dropped, not retried. closing is cleared so that reset
			// schedules a reconnect for any remaining messages.
			pending.remove(current);
			current = null;

			step = 1;
			closing = false;
			commands.clear();
			connection.disconnect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		}
	}
}
