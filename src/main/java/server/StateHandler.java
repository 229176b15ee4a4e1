/*
 * Contract for a handler that is reset, targeted, fed body buffers, finished, and asked for stream
 * requests.
 */
package server;

import java.util.HashMap;

public interface StateHandler {
    public void reset();

    public void setTarget(String targetId);

    public void finish();

    public void handleBody(Buffer content);

    public StreamPhase createRequest(boolean bindResource, boolean startSession, String username, HashMap parameters);
}
