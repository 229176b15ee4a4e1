/*
 * Read-only view of an account: identity, credential and server strings, host and port numbers, a
 * type code and timestamp, enabled, locked, valid and active flags, and error, status and note
 * text.
 */
package server;

public interface AccountInfo {
    public abstract String getEmail();

    public abstract String getSecret();

    public abstract String getExtension();

    public abstract boolean isValid();

    public abstract String getError();

    public abstract String getStatus();

    public abstract String getServerName();

    public abstract String getFullName();

    public abstract String getPassword();

    public abstract String getToken();

    public abstract int getType();

    public abstract int getServerPort();

    public abstract int getPort();

    public abstract long getTimestamp();

    public abstract boolean isEnabled();

    public abstract boolean isLocked();

    public abstract String getNote();

    public abstract String getProtocol();

    public abstract boolean isActive();
}
