/*
 * Error handler that identifies bind failures and, on error, logs the cause, sends a logoff action
 * through HUDServerStarter and ends the JVM with status -1.
 */
package server;

import com.ixtanex.hudserver.HUDServerStarter;

import java.net.BindException;

public class RestartHandler implements ErrorHandler {
	public RestartHandler() {
		super();
	}

	public void onComplete() {
	}

	public boolean handleError(Throwable error) {
		// Returns true only when failed is false and the error's cause is a BindException.
		if (failed || error == null) {
			return false;
		}
		return error.getCause() instanceof BindException;
	}

	private boolean failed;

	public void onError(Throwable error) {
		try {
			if (failed) {
				return;
			}
			String msg = "Restart HUDServer after: " + (error != null ? error.getLocalizedMessage() : null);
			// When the cause is a BindException, the message names both the cause and the error.
			if (error != null && error.getCause() instanceof BindException) {
				msg = "HUDServer can't start:" + error.getCause().getLocalizedMessage() + "; " + error.getLocalizedMessage();
			}
			Log.logSevere(msg);
			HUDServerStarter.sendLogoffAction();
			// Flushing the log before System.exit gives the severe entry a chance to be written
			// out.
			Log.flush();
			System.exit(-1);
			failed = true;
		} catch (Exception ex) {
			Log.logException(ex);
		}
	}
}
