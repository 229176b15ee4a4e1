package server;

/**
 * Instances must not be used as keys in hash based collections.
 */
public class KeylessObject
{
    @Override
    public final int hashCode()
    {
        // With assertions off, every instance hashes to 1. Final, so subclasses cannot change
        // this.
        assert false : "you try to use keyless object as colleciton key. class " + getClass().getName();
        return 1;
    }

    
}
