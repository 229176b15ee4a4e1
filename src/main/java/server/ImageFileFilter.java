package server;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts plain files whose name ends in an image extension the JDK image readers know
 * (jpg, jpeg, png, gif, bmp), in any letter case.
 */
public class ImageFileFilter implements FileFilter {

    public static final ImageFileFilter ANY_IMAGE = new ImageFileFilter();

    private static final String[] EXTENSIONS = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        final String name = file.getName().toLowerCase();
        for (int i = 0; i < EXTENSIONS.length; i++) {
            if (name.endsWith(EXTENSIONS[i])) {
                return true;
            }
        }
        return false;
    }
}
