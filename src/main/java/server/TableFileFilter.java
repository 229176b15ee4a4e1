package server;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the table files of a FileTableStore directory: plain files named "&lt;table&gt;.table".
 */
class TableFileFilter implements FileFilter {
    final FileTableStore store;

    TableFileFilter(FileTableStore store) {
        this.store = store;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".table");
    }
}
