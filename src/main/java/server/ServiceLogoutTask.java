/*
 * Runnable that calls onLogout on each service in the application's services map; a Throwable from
 * one is logged together with that service, and the loop continues with the next.
 */
package server;

import java.util.Collection;

class ServiceLogoutTask implements Runnable {
	final PlatformApplication application;

	ServiceLogoutTask(PlatformApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		for (AbstractService service : (Collection<AbstractService>) application.services.values()) {
			try {
				service.onLogout();
			} catch (Throwable e) {
				Log.logError("Cannot process logout on service " + service, e);
			}
		}

	}

}
