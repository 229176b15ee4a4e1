/*
 * Constant names for the main, model and STAT threads and for the AMI connection's writer, reader
 * and connector threads.
 */
package server;

/**
 * ThreadNames.
 */
public class ThreadNames {

    public static final String MAIN = "main";
    public static final String MODEL = "model";
    public static final String WRITER_THREAD = "AMIConnection:writer";
    public static final String READER_THREAD = "AMIConnection:reader";
    public static final String CONNECTOR_THREAD = "AMIConnection:connector";
    public static final String STAT = "STAT";
}
