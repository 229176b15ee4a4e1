/*
 * Three int state constants with the values one, two and three.
 */
package server;

public abstract class Status2
{
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
}
