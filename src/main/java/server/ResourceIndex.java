package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The resources of one type (template) in a resource file (ResourceFile): each resource id maps
 * to the FileSegment holding its bytes in that file.
 */
public class ResourceIndex {

    /** The resource file the segments are read from. */
    public final ResourceFile project;

    /** The resource type this index holds. */
    public final String template;

    private final Map segments = new HashMap();

    public ResourceIndex(ResourceFile project, String template) {
        assert project != null;
        assert template != null;
        this.project = project;
        this.template = template;
    }

    /**
     * Adds the segment of a resource: its id, its offset and length in the file, and whether it is
     * compressed. A later entry with the same id replaces the earlier one.
     */
    public void addEntry(Variant key, long offset, int length, boolean compressed) {
        segments.put(key, new FileSegment(this, key, offset, length, compressed));
    }

    /**
     * The segment of the resource with this id, or null when the index has none.
     */
    public FileSegment getEntry(Variant key) {
        return (FileSegment) segments.get(key);
    }

    /**
     * Whether the segments keep the bytes they read (CallHistory bounds how many do). Off in dev
     * builds, where the resource file is reloaded when it changes and cached bytes would go stale.
     */
    public boolean isEnabled() {
        return !SystemInfo.devBuild;
    }
}
