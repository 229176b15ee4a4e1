package com.ixtanex.hudserver;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.channels.Channels;

/**
 * Entry point: installs the signal handlers first, then loads the starter class by name and hands
 * over control.
 */
public class HUDServer {
	public static final String VERSION = "@FULL_VERSION@";

	static Class starterClass;
	static Thread mainThread;

	public static void main(String[] argv) {
		// Recorded so the TERM handler can interrupt this thread.
		mainThread = Thread.currentThread();
		// Standard input is read through an interruptible channel, so that interrupt ends the console read too.
		System.setIn(Channels.newInputStream(new FileInputStream(FileDescriptor.in).getChannel()));
		try {
			// Each register call wraps whatever handler was installed before it and chains to it
			// when the signal arrives.
			ShutdownSignalHandler.register("ALRM");
			ShutdownSignalHandler.register("INT");
			ShutdownSignalHandler.register("HUP");
			ShutdownSignalHandler.register("ABRT");
			// TTIN gets a handler that does nothing, so reading the terminal from the background
			// does not trigger shutdown.
			ShutdownSignalHandler.install("TTIN", new NoOpSignalHandler());
			ShutdownSignalHandler.register("TSTP");
			ShutdownSignalHandler.register("TTOU");
			ShutdownSignalHandler.register("SYS");
			ShutdownSignalHandler.install("CHLD", new NoOpSignalHandler());
			ShutdownSignalHandler.install("CONT", new NoOpSignalHandler());
			ShutdownSignalHandler.register("TRAP");
			// PIPE (a peer's reset of a socket the server writes to) is consumed as TTIN: the write
			// fails by itself, and the server keeps running with its PBX link.
			ShutdownSignalHandler.install("PIPE", new NoOpSignalHandler());
			ShutdownSignalHandler.register("BUS");
			// TERM only interrupts the main thread, so startup's own wait or console loop ends and
			// the logoff step runs.
			ShutdownSignalHandler.install("TERM", new InterruptSignalHandler());
			ShutdownSignalHandler.register("URG");
			ShutdownSignalHandler.register("XCPU");
			ShutdownSignalHandler.install("WINCH", new NoOpSignalHandler());
			ShutdownSignalHandler.register("XFSZ");
			ShutdownSignalHandler.register("VTALRM");
			ShutdownSignalHandler.register("IO");
			starterClass = Class.forName("com.ixtanex.hudserver.HUDServerStarter");
			// Wrapping argv in Object[] passes it as the single String[] argument. For a static
			// method, invoke ignores the receiver.
			Method m = starterClass.getMethod("mainDeployed", new Class[]{argv.getClass()}); //Begin execution of the startup code.
			m.invoke(starterClass, new Object[]{argv});
		} catch (Exception e) {
			// Any failure here, such as a signal name the platform does not know, only prints the
			// trace and main returns.
			e.printStackTrace();
		}
	}
}
