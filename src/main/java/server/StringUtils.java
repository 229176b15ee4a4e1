package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe string helpers: emptiness tests, comparison, splitting, joining, replacing and the
 * number/hex formatting used by the value classes.
 */
public class StringUtils
{
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    protected StringUtils()
    {
    }

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(final CharSequence s)
    {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, the empty string and a string of whitespace only.
     */
    public static boolean isBlank(final CharSequence s)
    {
        if(s == null)
        {
            return true;
        }
        for(int i = 0; i < s.length(); i++)
        {
            if(!Character.isWhitespace(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Null-safe equality: two nulls are equal, null equals nothing else.
     */
    public static boolean equals(final Object a, final Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(final String a, final String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Null-safe equality of two texts.
     */
    public static boolean sameText(final String a, final String b)
    {
        return equals(a, b);
    }

    /**
     * Null-safe ordering: null sorts before every other value.
     */
    public static int compare(final Comparable a, final Comparable b)
    {
        if(a == b)
        {
            return 0;
        }
        if(a == null)
        {
            return -1;
        }
        if(b == null)
        {
            return 1;
        }
        return a.compareTo(b);
    }

    public static boolean isDigit(final char c)
    {
        return c >= '0' && c <= '9';
    }

    /**
     * True for a non-empty string of the digits 0-9 only.
     */
    public static boolean isNumeric(final CharSequence s)
    {
        if(isEmpty(s))
        {
            return false;
        }
        for(int i = 0; i < s.length(); i++)
        {
            if(!isDigit(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * True for an address of the form user@host: an '@' with text on both sides and no
     * whitespace anywhere.
     */
    public static boolean isAddress(final String s)
    {
        if(s == null)
        {
            return false;
        }
        final int at = s.indexOf('@');
        if(at <= 0 || at == s.length() - 1)
        {
            return false;
        }
        for(int i = 0; i < s.length(); i++)
        {
            if(Character.isWhitespace(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    public static char toLowerCase(final char c)
    {
        return Character.toLowerCase(c);
    }

    /**
     * Index of c in chars[from, to), or -1.
     */
    public static int indexOf(final char[] chars, final int from, final int to, final char c)
    {
        for(int i = from; i < to; i++)
        {
            if(chars[i] == c)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces every occurrence of from by to. A null text gives null; an empty or null from
     * leaves the text unchanged.
     */
    public static String replace(final String text, final String from, final String to)
    {
        if(text == null || isEmpty(from))
        {
            return text;
        }
        int index = text.indexOf(from);
        if(index < 0)
        {
            return text;
        }
        final String replacement = to == null ? "" : to;
        final StringBuilder sb = new StringBuilder(text.length() + 16);
        int start = 0;
        while(index >= 0)
        {
            sb.append(text, start, index).append(replacement);
            start = index + from.length();
            index = text.indexOf(from, start);
        }
        sb.append(text, start, text.length());
        return sb.toString();
    }

    /**
     * Replaces every line break - cr followed by lf, a lone cr or a lone lf - by the given
     * line separator.
     */
    public static String replaceLineBreaks(final String text, final char cr, final char lf, final String separator)
    {
        if(text == null)
        {
            return null;
        }
        final StringBuilder sb = new StringBuilder(text.length() + 16);
        final int n = text.length();
        for(int i = 0; i < n; i++)
        {
            final char c = text.charAt(i);
            if(c == cr)
            {
                if(i + 1 < n && text.charAt(i + 1) == lf)
                {
                    i++;
                }
                sb.append(separator);
            }
            else if(c == lf)
            {
                sb.append(separator);
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Splits at every separator; empty fields are kept, so "a,,b" gives three parts. A null
     * text gives an empty array.
     */
    public static String[] split(final String text, final char separator)
    {
        final List parts = splitList(text, separator, false);
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * As split, as a list.
     */
    public static List splitList(final String text, final char separator)
    {
        return splitList(text, separator, false);
    }

    /**
     * As split, as a list; with trim, each part is trimmed of surrounding whitespace.
     */
    public static List splitList(final String text, final char separator, final boolean trim)
    {
        final List parts = new ArrayList();
        if(text == null)
        {
            return parts;
        }
        int start = 0;
        int index;
        while((index = text.indexOf(separator, start)) >= 0)
        {
            final String part = text.substring(start, index);
            parts.add(trim ? part.trim() : part);
            start = index + 1;
        }
        final String last = text.substring(start);
        parts.add(trim ? last.trim() : last);
        return parts;
    }

    /**
     * Splits at runs of whitespace; no part is empty, so " a  b " gives [a, b]. A null text gives
     * an empty list.
     */
    public static List splitValues(final String text)
    {
        final List parts = new ArrayList();
        if(text == null)
        {
            return parts;
        }
        final java.util.StringTokenizer tokens = new java.util.StringTokenizer(text);
        while(tokens.hasMoreTokens())
        {
            parts.add(tokens.nextToken());
        }
        return parts;
    }

    /**
     * Joins the values' string forms with the separator between them; null values give "".
     */
    public static String join(final char separator, final Object[] values)
    {
        return join(values, String.valueOf(separator));
    }

    public static String join(final Object[] values, final String separator)
    {
        if(values == null)
        {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for(int i = 0; i < values.length; i++)
        {
            if(i > 0)
            {
                sb.append(separator);
            }
            if(values[i] != null)
            {
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    public static String toString(final int value)
    {
        return Integer.toString(value);
    }

    public static String toString(final long value)
    {
        return Long.toString(value);
    }

    /**
     * Lower-case hex of the bytes, two digits a byte.
     */
    public static String toHex(final byte[] bytes)
    {
        final char[] out = new char[bytes.length * 2];
        for(int i = 0; i < bytes.length; i++)
        {
            out[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX_DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static String toHexString(final int value)
    {
        return Integer.toHexString(value);
    }

    /**
     * True for the caller ids the PBX gives for a withheld number: "anonymous", "restricted" or
     * "private", in any case.
     */
    public static boolean isBlockedNumber(final String number)
    {
        return "anonymous".equalsIgnoreCase(number) || "restricted".equalsIgnoreCase(number)
                || "private".equalsIgnoreCase(number);
    }

    /**
     * Quotes a value for one argument of a PBX CLI command: wrapped in double quotes, with
     * backslashes and double quotes escaped. Null gives an empty quoted value.
     */
    public static String escape(final String value)
    {
        final StringBuilder sb = new StringBuilder("\"");
        if(value != null)
        {
            for(int i = 0; i < value.length(); i++)
            {
                final char c = value.charAt(i);
                if(c == '\\' || c == '"')
                {
                    sb.append('\\');
                }
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * A duration in seconds as "H:MM:SS", with the days in front when there are any
     * ("2d 3:04:05").
     */
    public static String formatDuration(long seconds) {
        long days = seconds / 86400;
        long rest = seconds % 86400;
        String time = String.format("%d:%02d:%02d", rest / 3600, (rest / 60) % 60, rest % 60);
        return days > 0 ? days + "d " + time : time;
    }

    /**
     * A point in time (ms) as a time of day with milliseconds, "HH:mm:ss.SSS".
     */
    public static String formatTime(long time) {
        return new java.text.SimpleDateFormat("HH:mm:ss.SSS").format(new java.util.Date(time));
    }

    /**
     * A point in time (ms) in a form usable in a file name, "yyyyMMdd-HHmmss".
     */
    public static String formatFileStamp(long time) {
        return new java.text.SimpleDateFormat("yyyyMMdd-HHmmss").format(new java.util.Date(time));
    }

    /**
     * True when the host is the domain itself or a subdomain of it; case is ignored.
     */
    public static boolean hasDomain(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        String h = host.toLowerCase();
        String d = domain.toLowerCase();
        return h.equals(d) || h.endsWith("." + d);
    }
}
