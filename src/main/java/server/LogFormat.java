package server;

/**
 * Utility class that can aid in standardising logging output for several different of classes.
 * 
 * 
 */
public class LogFormat
{
    /**
     * Appends the given field and value to the given Buffer.
     * 
     * @param to the Buffer to write to.
     * @param field the field name.
     * @param value the field value.
     */
    public static final void appendField(Buffer to, String field, Object value)
    {
        // Appends a tab, the name, '=' and the value, e.g. "\tid=42". A null value appears as the
        // text null.
        to.append('\t').appendText(field).append('=').appendText(value == null ? "null" : String.valueOf(value));
    }

}
