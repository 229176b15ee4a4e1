package server;

/**
 * State constants.
 *
 */
public class StateConstants {
  /**
   * State has not been set.
   */
  public static final int UNKNOWN = 0;
  /**
   * State 1.
   */
  public static final int STATE_ONE = 1;
  /**
   * State 2.
   */
  public static final int STATE_TWO = 2;
  /**
   * State 3.
   */
  public static final int STATE_THREE = 3;
  /**
   * State 4.
   */
  public static final int STATE_FOUR = 4;
}
