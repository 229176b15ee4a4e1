/*
 * Output target for characters that accepts single chars, character sequences, int values and char
 * arrays.
 */
package server;

public interface CharSink
{
	public abstract void append(char c);
	public abstract void write(CharSequence value);
	public abstract void writeInt(int value);
	public abstract void writeChars(char[] chars);

}
