/*
 * Tracks the application's edition level by combining a level set at runtime with the fixed level
 * a subclass reports from getLevel. A set level above zero caps the effective level at the
 * subclass level. setLevel records whether the change was an upgrade or a drop to the personal
 * level, and it posts an edition-changed event only when the stored value changes. runAndExit
 * starts the application state, then stops and saves it, flushes the log and exits the JVM.
 */
package server;

public abstract class Host {
	public static final int PERSONAL = 100;
	public static final int TEAM_LEVEL = 200;
	public static final int ADVANCED_LEVEL = 300;
	public static final int QUANTUM_LEVEL = 400;
	public static final int QUANTUM_LEVEL_B = QUANTUM_LEVEL;
	public static final int QUANTUM_LEVEL_C = QUANTUM_LEVEL;

	public static final int MAX_LEVEL = 1000;
	public static final int MAX_LEVEL_B = MAX_LEVEL;

	private int level;
	private Variant mode = Variant.NULL;
	private Variant branch = Variant.NULL;
	private boolean upgraded;
	private boolean downgraded;

	public abstract Plugin[] getPanels();
	public abstract Plugin getPanel();
	
	public void runAndExit(AppPaths paths, Plugin[] panels) {
		assert paths != null;
		Log.logFinest("HUD " + paths.getEdition() + " v. " + paths.getBranch() + " branch: " + BuildInfo.NAME);
		SystemInfo.debug = true;
		org.eclipse.equinox.launcher.SplashScreen.getInstance().show(paths);
		AppState.start(paths, panels, this);
		AppState.stop();
		AppState.save();
		Log.flush();
		System.exit(0);
	}

	public boolean isDebug() {
		return false;
	}
	
	public String localize(String HUDContent, String suffix) {
		return getLocalizer().getHelpUrl(HUDContent, suffix);
	}
	
	public WikiConfig getLocalizer() {
		return new WikiConfig(this);
	}

	protected abstract int getLevel();

	/**
	 * With level 300 set and getLevel 400, the minimum is 300, so a target of 400 fails; with
	 * level 0, only getLevel counts.
	 */
	public boolean isLevelAtLeast(int targetLevel) {
		if(level > 0) {
			return Math.min(level, getLevel()) >= targetLevel;
		} else {
			return getLevel() >= targetLevel;
		}
	}

	public void setLevel(int newLevel) {
		// Both flags are cleared first so that they describe only the latest call.
		downgraded = false;
		upgraded = false;
		if(newLevel > getLevel()) {
			upgraded = true;
		} else if(newLevel < getLevel() && newLevel == 100) {
			downgraded = true;
		}
		if(level != newLevel) {
			level = newLevel;
			SessionService.getInstance().post(new HudEditionChangedEvent(this));
		}
	}

	public void setMode(Variant mode) {
		this.mode = mode;
	}

	public Variant getMode() {
		return mode;
	}

	public boolean isUpgraded() {
		return upgraded;
	}
	public boolean isDowngraded() {
		return downgraded;
	}

	public Variant getBranch() {
		return branch;
	}
	public void setBranch(Variant branch) {
		this.branch = branch;
	}
	
	/**
	 * Unlike isLevelAtLeast, a set level of 100 or less is ignored here, and any value not matched
	 * below falls back to "PE".
	 */
	public String getLevelCode() {
		int l;
		if(level == 0) {
			l = getLevel();
		} else if(level <= 100) {
			l = getLevel();
		} else {
			l = Math.min(level, getLevel());
		}
		switch(l) {
			case PERSONAL: return "PE";
			case TEAM_LEVEL: return "TE";
			case ADVANCED_LEVEL: return "AE";
			case QUANTUM_LEVEL: return "QE";
			case Host.MAX_LEVEL: return "QE";
		}
		return "PE";
	}

	public int getLevelValue() {
		return getLevel();
	}
}
