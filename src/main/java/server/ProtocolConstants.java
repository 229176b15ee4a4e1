/*
 * Holds fixed integer codes, marks, levels, indices and negative status values, plus a version
 * string exposed through getVersion. Each constant's name spells out its value, and the class is
 * final with no instance state.
 */
package server;

public final class ProtocolConstants {

	private static final String version = "1.0.2";
	public static final int CODE_ZERO = 0;
	public static final int CODE_ONE = 1;
	public static final int CODE_NINE = 9;
	public static final int MARK_MINUS_ONE = -1;
	public static final int MARK_ONE = 1;
	public static final int MARK_TWO = 2;
	public static final int MARK_ZERO = 0;
	public static final int LEVEL_ZERO = 0;
	public static final int LEVEL_ONE = 1;
	public static final int LEVEL_TWO = 2;
	public static final int LEVEL_THREE = 3;
	public static final int LEVEL_FOUR = 4;
	public static final int INDEX_ZERO = 0;
	public static final int INDEX_ONE = 1;
	public static final int INDEX_TWO = 2;
	/**
	 * Status codes count down from -1 to -6.
	 */
	public static final int STATUS_MINUS_ONE = -1;
	public static final int STATUS_MINUS_TWO = -2;
	public static final int STATUS_MINUS_THREE = -3;
	public static final int STATUS_MINUS_FOUR = -4;
	public static final int STATUS_MINUS_FIVE = -5;
	public static final int STATUS_MINUS_SIX = -6;

	public static String getVersion() {
		return version;
	}

}
