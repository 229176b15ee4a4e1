package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * String table for the binary tree format. While a scope is pushed (writer and reader push and pop
 * under the same option), each string goes out in full once and later as the index of its first
 * occurrence: int -1 then the UTF text for a new string, or the int index of a known one. Without
 * a scope a string is plain UTF. Scopes are per thread and nest.
 */
final class SerializationContext
{
    private static final ThreadLocal scopes = new ThreadLocal()
    {
        @Override
        protected Object initialValue()
        {
            return new ArrayList();
        }
    };

    private final HashMap indexes = new HashMap();
    private final ArrayList strings = new ArrayList();

    private SerializationContext()
    {
    }

    private static ArrayList stack()
    {
        return (ArrayList) scopes.get();
    }

    private static SerializationContext current()
    {
        ArrayList stack = stack();
        return stack.isEmpty() ? null : (SerializationContext) stack.get(stack.size() - 1);
    }

    public static void push()
    {
        stack().add(new SerializationContext());
    }

    public static void pop()
    {
        ArrayList stack = stack();
        assert !stack.isEmpty();
        stack.remove(stack.size() - 1);
    }

    public static void write(DataOutput out, String value) throws IOException
    {
        SerializationContext scope = current();
        if (scope == null)
        {
            out.writeUTF(value);
            return;
        }
        Integer index = (Integer) scope.indexes.get(value);
        if (index != null)
        {
            out.writeInt(index.intValue());
            return;
        }
        out.writeInt(-1);
        out.writeUTF(value);
        scope.indexes.put(value, Integer.valueOf(scope.strings.size()));
        scope.strings.add(value);
    }

    public static Variant read(DataInput in) throws IOException
    {
        SerializationContext scope = current();
        if (scope == null)
            return new StringValue(in.readUTF());
        int index = in.readInt();
        String value;
        if (index < 0)
        {
            value = in.readUTF();
            scope.strings.add(value);
        }
        else
        {
            if (index >= scope.strings.size())
                throw new IOException("Unknown string index: " + index);
            value = (String) scope.strings.get(index);
        }
        return new StringValue(value);
    }
}
