package server;

/**
 * The configuration keys of {@link Config} under the name some callers use; the keys are the same
 * objects.
 */
public final class Config2 extends Config {

    private Config2() {
    }
}
