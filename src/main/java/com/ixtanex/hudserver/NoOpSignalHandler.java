/*
 * Signal handler that does nothing, so the signal has no effect on the process.
 */
package com.ixtanex.hudserver;

import sun.misc.Signal;
import sun.misc.SignalHandler;

class NoOpSignalHandler implements SignalHandler {
	@Override
	public void handle(Signal signal) {
		// nothing
	}
}
