/*
 * Empty subclass that adds nothing to ProcessingError.
 */
package server;

public class ExtendedSettings extends ProcessingError {

}
