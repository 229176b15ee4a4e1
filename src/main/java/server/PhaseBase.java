package server;

/**
 * Base of the platform services: a service is started and stopped phase by phase as the
 * application runs through its startup phases.
 */
public abstract class PhaseBase
{
    /**
     * Called when the application enters the given startup phase.
     */
    public abstract void startPhase(StartupPhase phase);

    /**
     * Called when the application leaves the given startup phase.
     */
    public abstract void stopPhase(StartupPhase phase);
}
