/*
 * Singleton service that starts the admin HTTP console on a background thread and, when dev
 * statistics are enabled, appends statistics to a file. initialize does all the work and start
 * only delegates to it. The console thread runs AdminConsoleStarter. The same output stream is
 * shared by the StreamPrinter that writes chart definitions and by the FlushThread started last.
 */
package server;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.mortbay.jetty.Server;
import org.mortbay.jetty.nio.SelectChannelConnector;

/**
 * HTTP admin server.
 */
public class AdminConsole extends AbstractService {
	public static final AdminConsole INSTANCE = new AdminConsole();

	Server jettyServer;

	SelectChannelConnector connector;
	private final Variant name = Variant.internString("adminConsole");

	private Thread thread;

	private AdminConsole() {
	}

	public void start() {
		initialize();
	}

	public void initialize() {
		// The thread field guards initialization, so a second call returns before creating another
		// stream or flush thread.
		if (thread != null) {
			return;
		}

		thread = new Thread(new AdminConsoleStarter(this), "AdminConsole");
		thread.setDaemon(true);
		thread.start();

		DataOutputStream output = null;
		if (Config.DEV_STAT_ENABLED.getValue()) {
			StatCounterRegistry.INSTANCE.setEnabled(true);
			final File file = Config.DEV_STAT_PATH.getFile();
			try {
				if (!file.exists()) {
					file.delete();
				}

				// The file is opened in append mode, so data from earlier runs stays in front of
				// the new output.
				final FileOutputStream e = new FileOutputStream(file, true);
				output = new DataOutputStream(new BufferedOutputStream(e));
			} catch (final Throwable e) {
				Log.logException(e);
			}
		}

		// The stream is null when stats are disabled or the file could not be opened, and it is
		// still passed to both the printer and the flush thread.
		final DataOutputStream xmlWriter = output;
		final StreamPrinter out = new StreamPrinter(this, xmlWriter);
		try {
			StatsServlet.writeChartDefinitions(out);
		} catch (IOException e) {
			Log.logException(e);
		}

		final Thread statWriter = new FlushThread(this, "STAT", xmlWriter, out);
		statWriter.setDaemon(true);
		statWriter.start();
	}

	@Override
	public Variant getValue() {
		return name;
	}

	public String getServerName() {
		return Config.INSTANCE_SERVER_ID.getValue().toString();
	}

	public Iterable getSessions() {
		return ConnectionRegistry.getInstance().listAll();
	}
}
