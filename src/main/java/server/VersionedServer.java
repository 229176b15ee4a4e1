package server;

/**
 * Something that keeps the version string the PBX reports ('show version'), filled in by
 * VersionQuery.
 */
public interface VersionedServer {
    void setVersion(String version);
}
