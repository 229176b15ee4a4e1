/*
 * Runnable that stores an IqRequest, a login session and an enabled flag, and on run calls
 * sendResponse with the session and the flag.
 */
package server;

class StateChangeAltTask implements java.lang.Runnable{

    final IqRequest owner; 
    final LoginSession item; 
    final boolean enabled;

    StateChangeAltTask(IqRequest owner, LoginSession item, boolean enabled) {
        this.owner = owner; this.item = item; this.enabled = enabled;
    }

    @Override
    public void run(){
        owner.sendResponse(item, enabled);
    }
}
