/*
 * Ranks DELAY 3, FALSE 2 and WARNING 1; TRUE and null give 0.
 */
package server;

public enum Priority {
	WARNING, DELAY, FALSE, TRUE;
	
	public static int priority(Priority p) {
		if (p == DELAY)
			return 3;
		if (p == FALSE)
			return 2;
		if (p == WARNING)
			return 1;
		
		return 0;
	}
}
