/*
 * The flags take 1, 2, 4, 8, 16 and 32 in declaration order, because they are initialized before
 * nextBit's own initializer resets it to 0.
 */
package server;

public class BitFlags
{
	public static final long BIT_A = get();
	public static final long BIT_B = get();
	public static final long BIT_C = get();
	public static final long BIT_D = get();
	public static final long BIT_E = get();
	public static final long BIT_F = get();

	private static int nextBit = 0;

	private static int get()
	{
		return (1 << nextBit++);
	}
}
