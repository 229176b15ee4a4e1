/*
 * Gathers "resources.res" files from each application plugin at init and answers lookups by type
 * and id. It searches the files in the order they were added and returns the first match. The
 * require-style accessors assert that the resource exists, resolveTextOr and hasResource tolerate
 * absence, and the results can be returned as bytes, strings, buffers or streams.
 */
package server;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is a manager of resources. It contains several resource sets.
 */
public class ResourceManager extends AbstractService {

    public static final ResourceManager instance = new ResourceManager();

    public static final Variant defaultType = Constants.RESOURCE_MANAGER_ID;

    /**
     * Created lazily by getFiles. Plugin registration order in onInit decides which file wins when
     * several define the same type and id.
     */
    private List files;

    protected ResourceManager() {
    }

    private ResourceFile createResourceFile(final Plugin app, final File file) {
        if (SystemInfo.devBuild)
            return new ResourceFile(app, file);
        assert !SystemInfo.devBuild;
        return new ResourceFile(app, file);
    }

    public byte[] getBytes(final String resourceType, final Variant id) {
        final FileSegment res = requireResource(resourceType, id);
        return res.getByteArray();
    }

    public final List getFiles() {
        if (files == null) {
            files = new ArrayList();
        }
        return files;
    }

    @Override
    public Variant getValue() {
        return defaultType;
    }

    private FileSegment requireResource(final String type, final Variant id) {
        final FileSegment res = findResource(type, id);
        // The check applies only with assertions enabled. Otherwise null is returned to the
        // caller.
        assert res != null : "Resource type=" + type + " id=" + id + " not found";
        return res;
    }

    private FileSegment findResource(final String type, final Variant id) {
        for (Iterator iter = getFiles().iterator(); iter.hasNext();) {
            final ResourceFile sf = (ResourceFile) iter.next();
            // The first file whose lookup returns non-null wins, and later files are not
            // consulted.
            final FileSegment res = sf.lookup(type, id);
            if (res != null)
                return res;
        }
        return null;
    }

    public FileSegment getResource(final Variant id) {
        return requireResource(Constants.RESOURCE_TYPE.asString(), id);
    }

    /**
     * Load text resource with the given id.
     * @param id The id to load as {@link Variant}
     * @return The resource text
     */
    public Variant resolveText(final Variant id) {
        FileSegment res = requireResource("text", id);
        // The null branch is reachable when assertions are disabled, and it yields Variant.NULL.
        return res == null ? Variant.NULL : res.readString();
    }

    public Variant resolveTextOr(final Variant id, Variant defaultValue) {
        FileSegment res = findResource("text", id);
        // The lookup does not assert, so a missing text yields defaultValue.
        return res == null ? defaultValue : res.readString();
    }

    public boolean hasResource(final String resourceType, final Variant id) {
        for (Iterator it = getFiles().iterator(); it.hasNext();) {
            ResourceFile sf = (ResourceFile) it.next();
            if (sf.lookup(resourceType, id) != null)
                return true;
        }
        return false;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (Iterator iter = getApplication().getPlugins().iterator(); iter.hasNext();) {
            final Plugin appService = (Plugin) iter.next();
            final File file = appService.resolveFile("resources.res");
            // Plugins without the file are skipped silently. A plugin whose file exists is added
            // after any from earlier plugins.
            if (file.exists()) {
                final ResourceFile sf = createResourceFile(appService, file);
                getFiles().add(sf);
            }
        }
    }

    public ExtendedDataInput getResourceObject(final String resourceType, final Variant id) {
        assert resourceType != null;
        assert Checks.isResolved(id);

        final FileSegment res = requireResource(resourceType, id);
        // With assertions disabled, a missing resource is logged and returned as null instead of
        // failing.
        if (res == null) {
            Log.logSevere("resource [type=" + resourceType + " id=" + id + " not found");
            return null;
        }
        return res.toBuffer();
    }

    public InputStream openStream(final String resourceType, final Variant id) {
        return requireResource(resourceType, id).getInputStream();
    }

}
