package server;

import java.io.PrintStream;

/**
 * Something that can write itself to a print stream.
 */

public interface StreamDumpable {

    /**
     * Dump data to a print stream.
     */
    void dump(PrintStream s);
}
