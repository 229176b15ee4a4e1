/*
 * lock() runs the validate() and onLock() hooks before setting the locked flag. assertNotLocked
 * checks the flag only when assertions are enabled.
 */
package server;

public class LockableObject{
    private boolean locked;

    public final void lock(){
        validate();
        onLock();
        locked = true;
    }

    protected void validate(){
    }

    protected void onLock(){
    }

    public void assertNotLocked(){
        assert !locked : "object is locked for changes";
    }
}
