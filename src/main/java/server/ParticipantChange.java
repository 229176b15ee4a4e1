/*
 * Two values that mark whether a participant joined or left.
 */
package server;

public enum ParticipantChange {
        
        JOINED,
        
        LEFT
        
}
