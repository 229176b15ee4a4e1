/*
 * Tracks a static nesting counter with enter and leave. checkLevel rejects levels of zero or
 * below, and a level-1 check that finds the counter nonzero logs the unfinished transaction and
 * resets the counter.
 */
package server;

public class Invariants{
	private static int executionLevel=0;

	public static boolean checkLevel(int level){
		if (level<=0)
			return false;
		if (executionLevel!=0&&level==1){
			executionLevel=0;
			Log.logSevere("Previous transaction is not finished correctly (execution level != 0)");
		}
		return true;
	}

	public static boolean isEnabled(){
		return AppState.isEnabled();
	}

	public static boolean enter(){
		executionLevel++;
		// Only logs once nesting exceeds 1000; execution continues.
		if (executionLevel>1000)
			Log.logSevere("Infinity loop");
		return true;
	}

	public static boolean leave(){
		executionLevel--;
		if (executionLevel>=0)
			return true;
		return false;
	}
}
