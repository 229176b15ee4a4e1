package server;

/**
 * ordinal() and compareTo follow declaration order, so reordering changes them.
 */
public enum TaskStatus
{
    /** Task is failed. */
    Error,

    /** Task has completed successfully. */
    Finished,

    /** Task is in progress. */
    InProgress,
    
    /** Task is paused. */
    Paused;
    
}
