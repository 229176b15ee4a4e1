/*
 * Interrupts the launcher's main thread on signal, ending its blocking read or wait.
 */
package com.ixtanex.hudserver;

import sun.misc.Signal;
import sun.misc.SignalHandler;

class InterruptSignalHandler implements SignalHandler {
	@Override
	public void handle(Signal signal) {
		HUDServer.mainThread.interrupt();
	}
}
