package server;

import java.util.Arrays;

/**
 * A growable char buffer handed out by BufferFactory (allocate, allocateDefault,
 * allocateFromString) and given back with release(). It is a CharSequence, so it can be
 * searched and appended to another buffer. The take/release forms return the text and
 * recycle the buffer; toString, asString and toText leave the content in place.
 */
public class Buffer implements CharSequence, Appendable
{
    private static final int DEFAULT_CAPACITY = 64;

    /** Buffers larger than this are shrunk back to the default capacity when recycled. */
    private static final int MAX_KEPT_CAPACITY = 8192;

    private char[] chars;
    private int length;

    public Buffer()
    {
        this(DEFAULT_CAPACITY);
    }

    public Buffer(final int capacity)
    {
        this.chars = new char[Math.max(capacity, 1)];
    }

    public Buffer(final String value)
    {
        this(value.length() + DEFAULT_CAPACITY);
        append(value);
    }

    // ---- capacity and lifecycle

    private void ensureCapacity(final int needed)
    {
        if(needed > this.chars.length)
        {
            this.chars = Arrays.copyOf(this.chars, Math.max(needed, this.chars.length * 2));
        }
    }

    /**
     * Empties the buffer and makes sure it can hold at least the given number of chars.
     */
    public Buffer initialize(final int capacity)
    {
        this.length = 0;
        ensureCapacity(capacity);
        return this;
    }

    public char[] array()
    {
        return this.chars;
    }

    public int capacity()
    {
        return this.chars.length;
    }

    public void setLength(final int newLength)
    {
        if(newLength < 0)
        {
            throw new StringIndexOutOfBoundsException(newLength);
        }
        ensureCapacity(newLength);
        if(newLength > this.length)
        {
            Arrays.fill(this.chars, this.length, newLength, '\0');
        }
        this.length = newLength;
    }

    public Buffer clear()
    {
        this.length = 0;
        return this;
    }

    /**
     * Empties the buffer for its next use; a buffer grown very large gets a fresh default array.
     */
    public void recycle()
    {
        this.length = 0;
        if(this.chars.length > MAX_KEPT_CAPACITY)
        {
            this.chars = new char[DEFAULT_CAPACITY];
        }
    }

    /**
     * Gives the buffer back to the pool.
     */
    public void release()
    {
        BufferFactory.release(this);
    }

    // ---- appending

    public Buffer append(final char c)
    {
        ensureCapacity(this.length + 1);
        this.chars[this.length++] = c;
        return this;
    }

    public Buffer append(final char[] src, final int offset, final int count)
    {
        ensureCapacity(this.length + count);
        System.arraycopy(src, offset, this.chars, this.length, count);
        this.length += count;
        return this;
    }

    public Buffer append(final char[] src)
    {
        return append(src, 0, src.length);
    }

    public Buffer append(final String s)
    {
        final String str = (s == null) ? "null" : s;
        final int n = str.length();
        ensureCapacity(this.length + n);
        str.getChars(0, n, this.chars, this.length);
        this.length += n;
        return this;
    }

    public Buffer append(final CharSequence s)
    {
        if(s == null)
        {
            return append("null");
        }
        return append(s, 0, s.length());
    }

    public Buffer append(final CharSequence s, final int start, final int end)
    {
        if(s == null)
        {
            return append("null");
        }
        if(s instanceof String)
        {
            final int n = end - start;
            ensureCapacity(this.length + n);
            ((String) s).getChars(start, end, this.chars, this.length);
            this.length += n;
            return this;
        }
        ensureCapacity(this.length + (end - start));
        for(int i = start; i < end; i++)
        {
            this.chars[this.length++] = s.charAt(i);
        }
        return this;
    }

    /**
     * Same as append; about thirty callers use this name.
     */
    public Buffer add(final Object o)
    {
        return append(o);
    }

    public Buffer append(final Object o)
    {
        if(o instanceof CharSequence)
        {
            return append((CharSequence) o);
        }
        return append(String.valueOf(o));
    }

    public Buffer append(final int i)
    {
        return append(Integer.toString(i));
    }

    public Buffer append(final long l)
    {
        return append(Long.toString(l));
    }

    public Buffer append(final boolean b)
    {
        return append(b ? "true" : "false");
    }

    public Buffer append(final double d)
    {
        return append(Double.toString(d));
    }

    public Buffer appendString(final String s)
    {
        return append(s);
    }

    public Buffer appendText(final CharSequence s)
    {
        return append(s);
    }

    public Buffer appendValue(final Object o)
    {
        return append(o);
    }

    public Buffer appendLong(final long l)
    {
        return append(l);
    }

    public Buffer appendNumber(final long l)
    {
        return append(l);
    }

    /**
     * Appends one Unicode code point (one or two chars).
     */
    public Buffer appendCodePoint(final int codePoint)
    {
        if(Character.isBmpCodePoint(codePoint))
        {
            return append((char) codePoint);
        }
        append(Character.highSurrogate(codePoint));
        return append(Character.lowSurrogate(codePoint));
    }

    // ---- CharSequence and searching

    public int length()
    {
        return this.length;
    }

    public char charAt(final int index)
    {
        if(index < 0 || index >= this.length)
        {
            throw new StringIndexOutOfBoundsException(index);
        }
        return this.chars[index];
    }

    public CharSequence subSequence(final int start, final int end)
    {
        return substring(start, end);
    }

    public String substring(final int start, final int end)
    {
        if(start < 0 || end > this.length || start > end)
        {
            throw new StringIndexOutOfBoundsException("start " + start + ", end " + end + ", length " + this.length);
        }
        return new String(this.chars, start, end - start);
    }

    public String substring(final int start)
    {
        return substring(start, this.length);
    }

    public int indexOf(final String s, final int fromIndex)
    {
        return toString().indexOf(s, fromIndex);
    }

    public int indexOf(final String s)
    {
        return indexOf(s, 0);
    }

    public int codePointAt(final int index)
    {
        return Character.codePointAt(this.chars, index, this.length);
    }

    public Buffer delete(final int start, final int end)
    {
        final int e = Math.min(end, this.length);
        if(start < 0 || start > e)
        {
            throw new StringIndexOutOfBoundsException(start);
        }
        System.arraycopy(this.chars, e, this.chars, start, this.length - e);
        this.length -= e - start;
        return this;
    }

    public Buffer deleteCharAt(final int index)
    {
        charAt(index);
        return delete(index, index + 1);
    }

    /**
     * Reverses the characters in place.
     */
    public Buffer reverse()
    {
        for(int i = 0, j = this.length - 1; i < j; i++, j--)
        {
            final char c = this.chars[i];
            this.chars[i] = this.chars[j];
            this.chars[j] = c;
        }
        return this;
    }

    // ---- results

    public String toString()
    {
        return new String(this.chars, 0, this.length);
    }

    public String asString()
    {
        return toString();
    }

    public String toText()
    {
        return toString();
    }

    public String build()
    {
        return toString();
    }

    /**
     * Returns the text and gives the buffer back to the pool.
     */
    public String toStringAndRelease()
    {
        final String s = toString();
        release();
        return s;
    }

    public String takeString()
    {
        return toStringAndRelease();
    }
}
