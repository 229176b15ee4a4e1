package server;

/**
 * Interface that can be used to listen for a result.
 */
public interface ResultListener {

    void onResult(final StreamDumpable result);

}
