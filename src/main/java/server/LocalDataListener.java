package server;

public interface LocalDataListener {
    
    /**
     * Handles one client request from the given session within its context.
     */
    void handle(HudClientSession source, LocalData request, DataUpdate context);

}
