/*
 * Lower-cased view of another CharSequence: charAt converts each character on access without
 * copying, and subSequence wraps the slice in the same way. toString returns the wrapped text
 * unchanged, not lower-cased.
 */
package server;

public class LowerCaseSequence implements CharSequence
{
	public CharSequence chars;

	public LowerCaseSequence()
	{
	}

	public LowerCaseSequence(CharSequence chars)
	{
		this.chars = chars;
	}

	@Override
	public char charAt(int index)
	{
		return StringUtils.toLowerCase(chars.charAt(index));
	}

	@Override
	public int length()
	{
		return chars.length();
	}

	@Override
	public CharSequence subSequence(int start, int end)
	{
		return new LowerCaseSequence(chars.subSequence(start, end));
	}

	@Override
	public String toString()
	{
		return chars.toString();
	}
}
