package com.ixtanex.hudserver;

import java.lang.reflect.Method;

import sun.misc.Signal;
import sun.misc.SignalHandler;

class ShutdownSignalHandler implements SignalHandler {
	/**
	 * register replaces this with the handler that was installed before this one.
	 */
	private SignalHandler previousHandler = this;

	static void register(String signalName) {
		ShutdownSignalHandler sh = new ShutdownSignalHandler();
		sh.previousHandler = install(signalName, sh);
	}

	static SignalHandler install(String name, SignalHandler ssa) {
		return sun.misc.Signal.handle(new sun.misc.Signal(name), ssa);
	}

	private ShutdownSignalHandler() {
	}

	@Override
	public void handle(Signal signal) {
		System.out.println("Signal = " + signal);

		try {
			// Threads are captured before shutdown. enumerate may fill fewer slots than
			// activeCount, so only i entries are printed.
			final int sagr = Thread.activeCount();
			Thread[] tarr = new Thread[sagr];
			int i = Thread.enumerate(tarr);

			Method m = HUDServer.starterClass.getMethod("shutdownServer", new Class[0]);
			m.invoke(HUDServer.starterClass, new Object[0]);

			System.out.println("Current threads:");
			for (int j = 0; j < i; j++) {
				Thread t = tarr[j];
				System.out.println("    " + t);
			}

			// Reached only if shutdownServer returns normally. If it throws, the trace prints and
			// the process keeps running.
			server.Log.flush();
			// Chains to an earlier real handler but skips the JVM's default and ignore markers. It
			// runs last: the JVM's own handler of HUP and INT ends the process at once.
			if ((previousHandler != SIG_DFL) && (previousHandler != SIG_IGN)) {
				previousHandler.handle(signal);
			}
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
