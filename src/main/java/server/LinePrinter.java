package server;

public interface LinePrinter {
    /**
     * Writes the specified line to this printer.
     *
     * @param line The line to print.
     */
    public void println(String line) throws java.io.IOException;
}
