package server;

import java.io.File;
import java.util.Comparator;

class ReverseFileNameComparator implements Comparator
{
    final DownloadTask parent;

    ReverseFileNameComparator(DownloadTask parent)
    {
        this.parent = parent;
    }

    /**
     * Compares file names, reversing the order.
     * @param f1 the first file.
     * @param f2 the second file.
     * @return a result of comparison.
     */
    public int compare(File f1, File f2)
    {
        // Negating the comparison gives descending order by name, e.g. b.log sorts before a.log.
        return -StringUtils.compare(f1.getName(), f2.getName());
    }

    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object o1, Object o2)
    {
        // Both arguments must be Files. Anything else throws ClassCastException.
        return compare((File) o1, (File) o2);
    }
}
