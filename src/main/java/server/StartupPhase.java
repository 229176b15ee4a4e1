/*
 * Startup phases with numeric levels. The declared order is alphabetical, so ordinal() does not
 * follow level; platform has the lowest level, 10.
 */
package server;

/**
 * Startup phases
 *
 */
public enum StartupPhase {
    configure(50), events(40), natives(20), platform(10), postStart(70), services(30),
    showGUI(90), update(60);

    public final int level;

    StartupPhase(int level) {
        this.level = level;
    }
}
