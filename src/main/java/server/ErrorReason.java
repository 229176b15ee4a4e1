/*
 * Error reasons, each carrying a string id that equals its constant name.
 */
package server;

public enum ErrorReason {
    
    Timeout("Timeout"),
    Authorization("Authorization"),
    UrlNotFound("UrlNotFound"),
    Undefined("Undefined");

    public String id;

    ErrorReason(String str) {
        id = str;
    }

    public String getId() { return id; }

}
