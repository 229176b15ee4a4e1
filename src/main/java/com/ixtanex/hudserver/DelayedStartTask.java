/*
 * Timer task that starts the ConnectionRegistry singleton. StartupHook schedules it after its own
 * startup work.
 */
package com.ixtanex.hudserver;

import java.util.TimerTask;

import server.ConnectionRegistry;

class DelayedStartTask extends TimerTask {
	final StartupHook owner;

	DelayedStartTask(StartupHook owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		ConnectionRegistry.getInstance().start();
	}
}
