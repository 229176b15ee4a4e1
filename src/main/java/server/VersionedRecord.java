/*
 * Holds a label, a version and a public list of entries; clear empties the list but keeps label
 * and version, and matches compares all three.
 */
package server;

import java.util.ArrayList;
import java.util.List;

public class VersionedRecord
{
    private String label;
    private String version;
    public List entries;

    public VersionedRecord()
    {
        // The list starts empty, never null.
        this.entries = new ArrayList();
    }

    public void clear()
    {
        this.entries.clear();
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getVersion()
    {
        return this.version;
    }

    public boolean matches(VersionedRecord other)
    {
        if (!StringUtils.equals(this.label, other.label))
        {
            return false;
        }
        if (!StringUtils.equals(this.version, other.version))
        {
            return false;
        }
        // List.equals compares element by element in order, so the same entries in another order
        // don't match.
        if (!this.entries.equals(other.entries))
        {
            return false;
        }
        return true;
    }
}
