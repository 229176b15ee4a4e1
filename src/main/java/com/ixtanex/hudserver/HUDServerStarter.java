/*
 * Boots the server in a fixed order: it corrects the timezone on deployed builds, sets up
 * registries and localization, loads properties, builds the model and then the PBX controller, and
 * starts the controller in two phases around the model, config and admin console start. The main
 * thread then blocks, either waiting on a lock in daemon mode or reading console commands. When
 * that returns, it sends the logoff action. The static pbxService set during run is shared with
 * ConsoleDumpTask, StartupHook and the signal shutdown path.
 */
package com.ixtanex.hudserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.ClosedByInterruptException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import server.ActivityTracker;
import server.AdminConsole;
import server.AppController;
import server.BuildInfo;
import server.ConfigManager;
import server.ConnectionRegistry;
import server.DateUtils;
import server.ExceptionLog;
import server.IndentedWriter;
import server.Localization;
import server.Log;
import server.LogEntry;
import server.MemoryReserve;
import server.ModelService;
import server.RestartHandler;
import server.StartupPhase;
import server.ServerRegistry;
import server.DiscoServiceRegistry;
import server.SystemInfo;
import server.ThreadChecks;
import server.VersionStamp;
import server.HttpGetProtocol;

public class HUDServerStarter {
	/**
	 * The constructor of pbxService takes this model's dispatcher, so the model is created first;
	 * its initialize is called only after the platform phase.
	 */
	private static ModelService serverModel;
	/**
	 * Set once in run. Any earlier use from a console command, task or signal throws
	 * NullPointerException.
	 */
	static AppController pbxService;
	/**
	 * In daemon mode the main thread waits on this monitor. The loop waits again after every
	 * wakeup, so only an interrupt ends it.
	 */
	public static final Object shutdownLock = new Object();

	/**
	 * Reads one command per line until "q", end of input or an interrupt (TERM). A failing command
	 * prints its trace and the loop goes on.
	 */
	private static void readConsoleCommands() {
		try {
			// System.in was replaced by the launcher with a channel-backed stream, so interrupting
			// this thread makes readLine throw ClosedByInterruptException.
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			String numberStr = br.readLine();
			while (true) {
				try {
					// The null check comes first so that the equalsIgnoreCase tests below never
					// see end of input.
					if ((numberStr == null) || numberStr.equalsIgnoreCase("q")) {
						return;
					} else if (numberStr.equalsIgnoreCase("t")) {
						// Commands map to store callbacks: "t" calls onStart, "r" calls onStop and
						// "td" calls onPause.
						pbxService.getStore().onStart();
					} else if (numberStr.equalsIgnoreCase("r")) {
						pbxService.getStore().onStop();
					} else if (numberStr.equalsIgnoreCase("td")) {
						pbxService.getStore().onPause();
					} else if (numberStr.equalsIgnoreCase("h")) {
						System.out.println("=============================================================");
						System.out.println("Usage:");
						System.out.println("q - quit;");
						System.out.println("t - add test point;");
						System.out.println("c - dump calls;");
						System.out.println("r - reconnect to asterisk;");
						System.out.println("td - disconnect from asterisk (for test purpose);");
						System.out.println("other - dump;");
						System.out.println("=============================================================");
					} else if (numberStr.equalsIgnoreCase("c")) {
						// "ok" is printed as soon as the task is handed to the model service, not
						// when the dump finishes.
						IndentedWriter printer = new IndentedWriter(System.out);
						ModelService.instance.schedule(new ConsoleDumpTask(printer));
						System.out.println("ok");
					} else {
						// Any other input, an empty line included, dispatches a full dump and then
						// dumps the exception log.
						IndentedWriter printer = new IndentedWriter(System.out);
						ModelService.instance.dispatch(printer);
						System.out.println("ok");
						ExceptionLog.INSTANCE.dump();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				numberStr = br.readLine();
			}
		} catch (ClosedByInterruptException e) {
			// TERM
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns only on an interrupt of the main thread or an unexpected Throwable.
	 */
	private static void waitForShutdown() {
		try {
			while (true) {
				synchronized (shutdownLock) {
					shutdownLock.wait();
				}
			}
		} catch (InterruptedException e) {
			// ignore
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Development entry point. It skips the timezone correction and does not flush the log or exit
	 * after run returns.
	 */
	public static void mainIDE(String[] argv) {
		SystemInfo.devBuild = true;
		run(argv);
	}

	/**
	 * Entered through reflection from HUDServer.main on deployed builds.
	 */
	public static void mainDeployed(String[] argv) {
		SystemInfo.devBuild = false;
		run(argv);
		// logged off the PBX: the program ends with its log written out
		Log.flush();
		System.exit(0);
	}
	
	private static void run(String[] args) {
		ThreadChecks.setMainThread(Thread.currentThread());

		SystemInfo.trace = true;

		Log.logFinest("HUDServerStart version: " + SystemInfo.getVersion() + " branch: " + BuildInfo.NAME );
		MemoryReserve.INSTANCE.setListener(new RestartHandler());

		// A failure of the timezone correction is logged and startup goes on.
		if (!SystemInfo.devBuild) {
			try {
				fixTimezone();
			} catch (Throwable e) {
				Log.logException(e);
			}
		}

		setUtcTimeZone();

		ConfigManager.startedAt = System.currentTimeMillis();
		// The fixed pauses add up to 3500 ms, or 4500 ms when the admin console starts: five of
		// 500 ms and one or two of 1000 ms.
		pause(500, "begin");

		ServerRegistry.initialize();
		pause(500, "HT.init");

		Localization.init(); // load internationalization/locale strings
		pause(500, "Lang.init");

		VersionStamp.setBaseTime();
		File properties = null;
		boolean daemon = false;
		// Leading "daemon" tokens set the flag; the first other argument is the properties path
		// and ends the scan. For example, ["daemon", "x.props"] gives daemon mode, while
		// ["x.props", "daemon"] does not.
		for (String arg : args) {
			if ("daemon".equalsIgnoreCase(arg)) {
				daemon = true;
			} else {
				properties = new File(arg);
				break;
			}
		}
		if (properties == null) {
			properties = new File("conf", "server.properties");
		}
		ConfigManager.instance.loadProperties(properties);

		new ConnectionRegistry(); // constructed only for its side effects

		HttpGetProtocol.INSTANCE.initialize();
		serverModel = new ModelService();
		pause(500, "model+web init");

		// Needs the model's dispatcher, so serverModel must already exist.
		pbxService = new AppController(serverModel.getDispatcher());
		pause(500, "pbx init");

		// The platform phase runs before model, config and admin console start; the services phase
		// runs after them.
		pbxService.startPhase(StartupPhase.platform);
		pause(1000, "pbx start");

		serverModel.initialize();
		DiscoServiceRegistry.INSTANCE.clearServices();
		ConfigManager.instance.start();
		ModelService.instance.start();
		try {
			// Failure here is not fatal: the wrapped exception is printed, the 1000 ms pause is
			// skipped and the services phase still runs.
			AdminConsole.INSTANCE.start();
			pause(1000, "AdminConsoleService start");
		} catch(Throwable e) {
			new Exception("Cannot start Admin Console", e).printStackTrace();
		}
		pbxService.startPhase(StartupPhase.services);

		ActivityTracker.INSTANCE.setListener(new StartupHook());

		// The main thread blocks here until shutdown, in either mode.
		if (daemon) {
			waitForShutdown();
		} else {
			readConsoleCommands();
		}
		// Reached after "q", end of console input, or an interrupt (TERM).
		sendLogoffAction();
	}

	/**
	 * Runs only on Linux. It tries to match the output of the system date command to a zone;
	 * failing that, it stores the gap between JVM time and system local time.
	 */
	private static void fixTimezone() throws IOException, ParseException {
		if (SystemInfo.INSTANCE.isLinux()) {
			Log.logSevere("trying to fix timezone");
			TimeZone tz = DateUtils.findTimeZone(readSystemDate());
			if (tz != null) { // timezone found successfully
				Log.logSevere("Timezone found");
				TimeZone.setDefault(tz);
			} else {
				//if loading time zone isn't possible - calculate difference between JVM time and system time
				Log.logSevere("Timezone not found. Calculating offset.");
				// The date command runs a second time here, so the two readings can differ by a
				// second.
				String current = readSystemDate();
				Log.logSevere("date return " + current);
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy/HH:mm:ss");
				// The time is parsed in the JVM default zone. With a UTC default, a system reading
				// of 10:00 at a real 08:00 UTC gives startMillis = -7,200,000. A non-matching
				// string throws ParseException, which run logs.
				long when = sdf.parse(current).getTime();
				LogEntry.startMillis = System.currentTimeMillis() - when;
			}
		}
	}

	/**
	 * Returns the first stdout line of date, whose format matches the parser's pattern, or null if
	 * there is none. Streams are closed and the process is destroyed on every path.
	 */
	private static String readSystemDate() throws IOException {
		String cmd = "date +%m/%d/%Y/%H:%M:%S";
		Process p = Runtime.getRuntime().exec(cmd);
		InputStream in = p.getInputStream();
		InputStreamReader isr = new InputStreamReader(in);
		BufferedReader br = new BufferedReader(isr);
		try {
			try {
				String current = br.readLine();
				return current;
			} finally {
				br.close();
				p.getOutputStream().close();
				p.getErrorStream().close();
			}
		} finally {
			p.destroy();
		}
	}

	private static void setUtcTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		TimeZone utc = TimeZone.getTimeZone("UTC");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd H:mm:ss");
		sdf.setTimeZone(utc);
	}

	static void pause(int ms, String s) {
		try {
			// An interrupt during a pause is rethrown unchecked and aborts the calling startup
			// sequence.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void sendLogoffAction() {
		// Shared end step for console exit and signal shutdown; it calls the store's onResume.
		pbxService.getStore().onResume();
	}

	/**
	 * Called by reflection from the signal handler, which exits the JVM when this returns.
	 */
	public static void shutdownServer() {
		sendLogoffAction();
	}
}
