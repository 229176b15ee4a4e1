package server;

/**
 * What to do with the recording of a channel: start, stop, pause or resume it, or change the
 * file it records to.
 */
public enum ServiceAction {
    Start,
    Stop,
    Pause,
    Unpause,
    Change
}
