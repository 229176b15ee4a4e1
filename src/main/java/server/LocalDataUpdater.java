/*
 * Moves local data updates off the caller's thread: enqueue adds them to an unbounded queue, and a
 * single daemon worker, started when the class is initialised, takes them in order. An update
 * without a session becomes a picture notification, if the builder yields one. An update with a
 * session goes through each registered listener in turn and then reaches the server context as a
 * DataUpdate event. The loop never exits: interruptions and runtime failures are logged and
 * polling resumes.
 */
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LocalDataUpdater extends WorkerThread {
    public static final LocalDataUpdater INSTANCE = new LocalDataUpdater();

    private final LinkedBlockingQueue updateQueue = new LinkedBlockingQueue();
    private final List listeners = new ArrayList();


    private LocalDataUpdater() {
        super("MOLocalDataUpdateThread");
        setDaemon(true);
        listeners.add(PicHandler.INSTANCE);
        listeners.add(NullListener.INSTANCE);
        start();
    }

    @Override
    public void run() {
        for(;;)
        {
            // The 60-second poll timeout lets this heartbeat be recorded at least once a minute,
            // even when no updates arrive.
            ThreadWatchdog.INSTANCE.recordLocalDataUpdate();
            try {
                KeyValuePair pair = (KeyValuePair)updateQueue.poll(60, TimeUnit.SECONDS);
                if( pair != null ) {
                    // enqueue(null, update) also yields a null key, so it takes the picture path
                    // rather than the listener path.
                    if( pair.key == null )
                        processData( (LocalData)pair.value );
                    else
                        processDataWithKey((HudClientSession)pair.key, (LocalData)pair.value);
                }
            }
            catch( InterruptedException ex ) {
                Log.logException(ex);
            }
            catch( RuntimeException ex ) {
                Log.logException(ex);
            }
        }
    }

    private void processData( LocalData update ) {
        AbstractEvent notify = PictureNotificationBuilder.INSTANCE.build(update);
        if( notify != null )
            ServerContext.getInstance().handleEvent( notify );
    }
    private void processDataWithKey(HudClientSession session, LocalData localData)
    {
        DataUpdate event = new DataUpdate();

        event.user = (session == null) ? null : session.getJid();

        event.data = localData.content;

        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            LocalDataListener listener = (LocalDataListener)it.next();
            try {
                listener.handle( session, localData, event );
            }
            catch (Throwable e) {
                Log.logException( e );
            }
        }
        ServerContext.getInstance().handleEvent(event);
    }

    public void enqueue(HudClientSession src, LocalData update)
    {
        updateQueue.add( new KeyValuePair(src,update) );
    }
    public void enqueue( LocalData data ) {
        updateQueue.add( new KeyValuePair(null,data) );
    }

}
