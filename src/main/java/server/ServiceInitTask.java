/*
 * Runnable that calls onClose on each service in the application's services map; nothing is
 * caught, so an exception from one service skips the remaining ones.
 */
package server;

import java.util.Collection;

class ServiceInitTask implements Runnable {
	final PlatformApplication application;

	ServiceInitTask(PlatformApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		for (AbstractService service : (Collection<AbstractService>) application.services.values())
			service.onClose();
	}

}
