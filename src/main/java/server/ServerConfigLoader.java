/*
 * Loads the web launcher configuration from HUD_PATH_WEB_LAUNCHER. parse builds a HudDocument,
 * sets both addresses from the current session manager's config, and forwards it to ServerContext
 * only when its configStamp differs from the last accepted one. initialize registers this loader
 * with ActivityTracker, and each parse untracks it in finally.
 */
package server;

import java.io.File;

public class ServerConfigLoader extends ConfigFileMonitor {
	private HudDocument config;

	public ServerConfigLoader() {
		super("w3.xml");
	}

	@Override
	public void initialize() {
		super.initialize();
		ActivityTracker.INSTANCE.track(this);
	}

	@Override
	protected boolean parse(final File file) {
		try {
			try {
				final LauncherConfigParser parser = new LauncherConfigParser();
				final HudDocument possibleConfig = parser.parse(file);
				possibleConfig.fromAddress = ServerSession.current().getManager().getConfig();
				possibleConfig.toAddress = ServerSession.current().getManager().getConfig();
				if (isDifferent(possibleConfig)) {
					ServerContext.getInstance().handleEvent(
							possibleConfig);
					config = possibleConfig;
				}
				return true;
			} catch (final Throwable e) {
				// Any Throwable is reported and returns false, keeping the previously accepted
				// config.
				reportParseError(e);
				return false;
			}
		} finally {
			ActivityTracker.INSTANCE.untrack(this);
		}
	}

	private boolean isDifferent(final HudDocument possibleConfig) {
		// The first parsed document always counts as different.
		if (config == null) {
			return true;
		}
		return !config.configStamp.equalsStamp(possibleConfig.configStamp);
	}

	@Override
	protected File getFile() {
		return Config.HUD_PATH_WEB_LAUNCHER.getFile();
	}

	

}
