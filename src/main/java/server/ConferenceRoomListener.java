package server;

import java.util.Map;

/**
 * Every method except process is addressed by a session id string. process and contains return
 * booleans.
 */
interface ConferenceRoomListener
{
	boolean process(String s, Map message);

    void onStart(String sessionId, Map call);

    void remove(String sessionId);
    void onStop(String sessionId, Map call);

    boolean contains(String s);
}
