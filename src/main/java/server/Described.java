package server;

/**
 * No retention is declared, so the annotation defaults to class retention and cannot be read by
 * reflection at run time.
 */
public @interface Described {
    String by();

    String description();
}
