package server;

/**
 * Declaration order fixes ordinal() values, so reordering changes them.
 */
public enum QueueCallState {

	IN_QUEUE,

	TALKING,

	ON_HOLD,

}
