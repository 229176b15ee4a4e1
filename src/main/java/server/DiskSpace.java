/*
 * Reports disk usage for a path by running "df -P" and parsing its table on each call.
 * readDfOutput captures the command's output and parseDfOutput turns it into a map from mount
 * point to a row map keyed by header words. Each per-path getter picks the mount whose mount point
 * is the longest prefix of the path and reads one column of that row. Nothing is cached, so every
 * call starts a new process; failures are logged and yield an empty or partial map.
 */
package server;

import com.sun.org.apache.xml.internal.utils.FastStringBuffer;
import com.sun.org.apache.xml.internal.utils.StringBufferPool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class DiskSpace
{
    /**
     * Row maps are keyed by the header tokens df prints, so each constant must equal a header word
     * exactly.
     */
    public static final String USED_KEY = "Used";
    public static final String AVAILABLE_KEY = "Available";
    public static final String CAPACITY_KEY = "Capacity";
    public static final String MOUNTED_KEY = "Mounted";
    public static final String FILESYSTEM_KEY = "Filesystem";

    /**
     * Each File overload resolves the absolute path and forwards to the String method of the same
     * name.
     */
    public static int getCapacity(File file)
    {
        return getCapacity(file.getAbsolutePath());
    }

    public static int getAvailable(File file)
    {
        return getAvailable(file.getAbsolutePath());
    }

    public static String getMountPoint(File file)
    {
        return getMountPoint(file.getAbsolutePath());
    }

    public static String getFilesystem(File file)
    {
        return getFilesystem(file.getAbsolutePath());
    }

    public static int getUsed(File file)
    {
        return getUsed(file.getAbsolutePath());
    }

    public static String getMountPoint(String path)
    {
        Map dfOutput = readDfOutput();

        Map mount = null;
        String mountKey = null;
        for (Iterator it = dfOutput.keySet().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            // A mount matches when its mount point is a prefix of the path. When several mounts
            // qualify, such as "/" and a deeper mount, the longest mount point is returned.
            if (key.length() > 0 && path.startsWith(key)
                    && (mountKey == null || key.length() > mountKey.length()))
            {
                mount = (Map)dfOutput.get(key);
                mountKey = key;
            }
        }

        // If no mount point is a prefix of the path, the result is "Unknown".
        return mount == null ? "Unknown" : (String)mount.get(MOUNTED_KEY);
    }

    public static int getAvailable(String path)
    {
        Map dfOutput = readDfOutput();

        Map mount = null;
        String mountKey = null;
        for (Iterator it = dfOutput.keySet().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            // The length check skips the empty key, which parseDfOutput stores for any row with
            // fewer than six tokens, such as a blank line.
            if (key.length() > 0 && path.startsWith(key)
                    && (mountKey == null || key.length() > mountKey.length()))
            {
                mount = (Map)dfOutput.get(key);
                mountKey = key;
            }
        }

        // Returns 0 when no mount matched. Otherwise the Available column text is parsed and
        // capped at Integer.MAX_VALUE.
        return (int)Math.min(Long.parseLong(mount == null ? "0" : (String)mount.get(AVAILABLE_KEY)), Integer.MAX_VALUE);
    }

    public static int getUsed(String path)
    {
        Map dfOutput = readDfOutput();

        Map mount = null;
        String mountKey = null;
        for (Iterator it = dfOutput.keySet().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            if (key.length() > 0 && path.startsWith(key)
                    && (mountKey == null || key.length() > mountKey.length()))
            {
                mount = (Map)dfOutput.get(key);
                mountKey = key;
            }
        }

        // As in getAvailable, no match gives 0 and values above Integer.MAX_VALUE are capped; a
        // missing or non-numeric Used cell throws NumberFormatException.
        return (int)Math.min(Long.parseLong(mount == null ? "0" : (String)mount.get(USED_KEY)), Integer.MAX_VALUE);
    }

    public static String getFilesystem(String path)
    {
        Map dfOutput = readDfOutput();

        Map mount = null;
        String mountKey = null;
        for (Iterator it = dfOutput.keySet().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            if (key.length() > 0 && path.startsWith(key)
                    && (mountKey == null || key.length() > mountKey.length()))
            {
                mount = (Map)dfOutput.get(key);
                mountKey = key;
            }
        }

        // If no mount point is a prefix of the path, the result is "Unknown".
        return mount == null ? "Unknown" : (String)mount.get(FILESYSTEM_KEY);
    }

    public static int getCapacity(String path)
    {
        Map dfOutput = readDfOutput();

        Map mount = null;
        String mountKey = null;
        for (Iterator it = dfOutput.keySet().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            if (key.length() > 0 && path.startsWith(key)
                    && (mountKey == null || key.length() > mountKey.length()))
            {
                mount = (Map)dfOutput.get(key);
                mountKey = key;
            }
        }

        if (mount == null)
        {
            // With no matching mount the method reports 100 percent.
            return 100;
        }
        String usePercentage = (String)mount.get(CAPACITY_KEY);
        // Drops the last character, the percent sign of df's Capacity column, so "42%" becomes 42.
        usePercentage = usePercentage.substring(0, usePercentage.length() - 1);
        return Integer.valueOf(usePercentage);
    }

    public static Map newMap()
    {
        return new HashMap();
    }

    public static Map getMountInfo(String mountPoint)
    {
        Map dfOutput = readDfOutput();

        // Needs an exact mount point key; a path below a mount point, or an unknown one, gives
        // null.
        return (Map)dfOutput.get(mountPoint);
    }

    public static Map readDfOutput()
    {
        HashMap output = new HashMap();
        InputStream stream = null;

        try
        {
            FastStringBuffer fsbuf = StringBufferPool.get();
            Process p = Runtime.getRuntime().exec("df -P");
            stream = p.getInputStream();

            int n = 50;
            byte[] buf = new byte[n];
            int read = -1;
            // The output is read to its end before waitFor, so the process can never block on a
            // full output pipe while this thread waits for it to exit.
            while ((read = stream.read(buf, 0, n)) != -1)
            {
                fsbuf.append(new String(buf, 0, read));
            }

            p.waitFor();

            parseDfOutput(output, fsbuf.toString());
        }
        catch (Exception e)
        {
            // Any failure, from starting the process to parsing, is logged and the map is returned
            // as far as it was filled, possibly empty.
            Log.logError("Cannot check free space for logs", e);
        }
        finally
        {
            // The stream is still null if the process could not be started.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    Log.logException(e);
                }
            }
        }

        return output;
    }

    private static void parseDfOutput(Map output, String dfOutput)
    {
        // First be sure to use the same new line character
        dfOutput = dfOutput.replace("\n\r", "\n").replace("\r\n", "\n").replace("\r", "\n").replace("\n", "\n");

        // The first line contains the header
        int pos = dfOutput.indexOf("\n");
        // Output without any newline fails this assertion when assertions are on; otherwise
        // substring below throws with a position of -1, and readDfOutput logs it.
        assert pos != -1;

        String header = dfOutput.substring(0, pos);

        String body = dfOutput.substring(pos + 1);

        // Header words become a column index map; the POSIX -P header "Filesystem 1024-blocks Used
        // Available Capacity Mounted on" gives indexes 0 to 6, with "Mounted" at 5 and "on" at 6.
        StringTokenizer st = new StringTokenizer(header, " ");
        Map headers = new HashMap();
        int counter = 0;
        while (st.hasMoreElements())
        {
            String head = st.nextToken();
            headers.put(counter, head);
            counter++;
        }

        // split drops trailing empty strings, so a final newline adds no row.
        String[] deviceInfoArray = body.split("\n");

        for (int i = 0; i < deviceInfoArray.length; i++)
        {
            String deviceInfo = deviceInfoArray[i];
            st = new StringTokenizer(deviceInfo, " ");
            counter = 0;
            Map dataMap = new HashMap();
            String mountPoint = "";
            while (st.hasMoreElements())
            {
                String data = st.nextToken();
                // Tokens are paired with headers by position; a token past the last header is
                // stored under a null key.
                dataMap.put(headers.get(counter), data);
                // The sixth token, index 5, is taken as the mount point and becomes the row's key
                // in output.
                if (counter == 5)
                    mountPoint = data;
                counter++;
            }
            // A later row with the same mount point replaces an earlier one.
            output.put(mountPoint, dataMap);
        }
    }
}
