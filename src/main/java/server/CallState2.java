package server;

/**
 * Declaration order fixes ordinal() values, so reordering changes them.
 */
public enum CallState2 {

	IN_QUEUE,

	TALKING,

	ON_HOLD,

}
