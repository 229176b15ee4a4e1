/*
 * Refresh callback set at the end of startup. It begins PBX startup, waits five seconds, processes
 * server data changes, then schedules the registry start.
 */
package com.ixtanex.hudserver;

import server.Refreshable;
import server.ServerTimerService;

final class StartupHook implements Refreshable {
	@Override
	public void refresh() {
		HUDServerStarter.pbxService.beginStartup();

		// Blocks the calling thread for 5000 ms; an interrupt here throws RuntimeException.
		HUDServerStarter.pause(5000, "onStartup begin, process server data changed events");

		HUDServerStarter.pbxService.processServerDataChanges();

		// The connection registry starts 10000 ms later, about 15 s after refresh began.
		ServerTimerService.INSTANCE.schedule(new DelayedStartTask(this), 10000L);
	}
}
