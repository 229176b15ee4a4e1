package server;

/**
 * Normalized call outcome.
 */
public enum CallOutcome
{

    /** Call was answered. */
    ANSWERED,
    /** Called party was busy. */
    BUSY,
    /** Call attempt failed. */
    FAILED,
    /** No answer was received from the called party. */
    NO_ANSWER,
    /** Call outcome unknown. */
    UNKNOWN

}
