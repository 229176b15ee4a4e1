/*
 * Runnable that keeps an IqRequest, a login session and an enabled flag, and on run passes the
 * session and the flag to the owner's sendResponse.
 */
package server;

class StateChangeTask implements java.lang.Runnable{

    final IqRequest owner; 
    final LoginSession item; 
    final boolean enabled;

    StateChangeTask(IqRequest owner, LoginSession item, boolean enabled) {
        this.owner = owner; this.item = item; this.enabled = enabled;
    }

    @Override
    public void run(){
        owner.sendResponse(item, enabled);
    }
}
