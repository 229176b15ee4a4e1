/*
 * A listener registered with the updater whose handle method returns without acting on any update,
 * whether or not a session is given.
 */
package server;

public class NullListener implements LocalDataListener {
    public static final NullListener INSTANCE = new NullListener();

    private NullListener() {}

    @Override
    public void handle(HudClientSession session, LocalData localData, DataUpdate _update) {
        if( session == null )
            return;
    }
}
