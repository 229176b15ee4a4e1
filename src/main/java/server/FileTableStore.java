/*
 * Keeps record tables as "<name>.table" files, plus "<name>.blob" files, in one directory. Opened
 * RecordTable objects are cached in a map by name. openStream loads a table from its file on first
 * use. createTable refuses a name whose file already exists, and write closes a table and removes
 * its files. The constructor creates a missing directory and rejects a path that exists but is not
 * a directory.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class FileTableStore extends ChannelTypes{
    private final Map tables = new HashMap();
    final File dir;

    public FileTableStore(File dir){
        assert dir != null;
        this.dir = dir;
        if(!this.dir.exists())
            dir.mkdirs();
        else if(!dir.isDirectory())
            throw new RuntimeException(dir + " is not directory");

    }

    /**
     * Re-keys a cached table under its current getName(), so a table whose name has changed is
     * found under the new name. This is a no-op when the old name is not cached.
     */
    public void reindexTable(String tableName){
        assert tableName != null;
        RecordTable table = (RecordTable)tables.remove(tableName);
        if(table != null)
            tables.put(table.getName(),table);
    }

    public FileHandle createTable(TableHeader header) throws IOException{
        assert header != null;
        // Existence is judged by the file on disk, not by the cache.
        if(tableExists(header.name))
            throw new RuntimeException("table " + header.name + " already exists");
        RecordTable dbt = new RecordTable(this,header);
        tables.put(header.name,dbt);
        return dbt;
    }

    public void deleteFile(String fileName,String extension){
        assert fileName != null;
        assert extension != null;
        // The delete result is not checked, so a missing file raises no error.
        new File(dir,fileName + extension).delete();
    }

    /**
     * Closes the table, loading it from disk first if it is only on file, then removes its files
     * through RecordTable.removeTableFiles.
     */
    public void write(String name) throws IOException{
        assert name != null;
        FileHandle handle = openStream(name);
        if(handle != null)
            handle.close();
        RecordTable.removeTableFiles(this,name);
    }

    public FileHandle openStream(String name) throws IOException{
        assert name != null;
        RecordTable table = (RecordTable)tables.get(name);
        // Loads a table lazily from its file and caches it. Returns null when the table is neither
        // cached nor on disk.
        if(table == null)
            if(tableFile(name).exists()){
                table = new RecordTable(this,name);
                tables.put(name,table);
            }else
                return null;
        return table;
    }

    public File blobFile(String name){
        assert name != null;
        return new File(dir,name + ".blob");
    }

    File tableFile(String tableName){
        assert tableName != null;
        return new File(dir,tableName + ".table");
    }

    public String[] list(){
        File files[] = dir.listFiles(new TableFileFilter(this));
        // listFiles returns null on an I/O error or when dir is not a directory; this is turned
        // into an empty array.
        if(files == null)
            return new String[0];
        String names[] = new String[files.length];
        for(int i = 0;i < names.length;i++){
            String name = files[i].getName();
            // Cuts the name at the last ".table", so "calls.table" gives "calls".
            names[i] = name.substring(0,name.lastIndexOf(".table"));
        }

        return names;
    }

    public boolean tableExists(String name){
        assert name != null;
        return tableFile(name).exists();
    }

    /**
     * Drops only the cached object; the table's files stay on disk.
     */
    public void forgetTable(RecordTable dbt){
        assert dbt != null;
        tables.remove(dbt.getName());
    }
}
