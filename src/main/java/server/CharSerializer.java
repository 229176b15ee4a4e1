/*
 * Binary char and string encoding over a RecordBuffer. A string is written as an int length
 * followed by that many chars, and readString reverses this. sizeOf counts 2 bytes per char and 4
 * bytes for the length.
 */
package server;

class CharSerializer
{
    /**
     * Chars are consumed from r as they are compared, and the loop stops at the first mismatch. On
     * false, the buffer position is just past the mismatching char.
     */
    public static boolean matchChars(RecordBuffer r, char theString[])
    {
        assert r != null;
        assert theString != null;
        for(int i = 0; i < theString.length; i++)
        {
            char c = r.getChar();
            if(theString[i] != c)
                return false;
        }
        return true;
    }

    /**
     * A non-null array counts no length prefix, which matches writeChars, since it writes none.
     * Null counts as 4.
     */
    public static int sizeOf(char chars[])
    {
        if(chars == null)
            return 4;
        else
            return chars.length * 2;
    }

    public static int sizeOf(String s)
    {
        // Example: "abc" needs 3*2+4 = 10 bytes. Null counts only the 4-byte length.
        if(s == null)
            return 4;
        else
            return s.length() * 2 + 4;
    }

    public static String readString(RecordBuffer reader, Buffer buffer)
    {   
        assert buffer != null;
        assert reader != null;
        // The caller's buffer is cleared first so that earlier contents are not kept. A length of
        // zero or less yields an empty string.
        buffer.setLength(0);
        int length = reader.getInt();
        for(int i = 0; i < length; i++)
        {
            char c = reader.getChar();
            buffer.append(c);
        } 
        return buffer.toString();
    }

    public static void writeChars(RecordBuffer writer, char chars[])
    {
        assert writer != null;
        assert chars != null;
        for(int i = 0; i < chars.length; i++)
            writer.putChar(chars[i]);
    }

    public static void writeString(RecordBuffer writer, String s)
    {
        assert s != null;
        assert writer != null;
        int length = s.length();
        writer.putInt(length);
        for(int i = 0; i < length; i++)
            writer.putChar(s.charAt(i));
    }
}
