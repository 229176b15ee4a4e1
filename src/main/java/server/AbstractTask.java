/*
 * Abstract base that adds nothing to AbstractService, so every task inherits all of its behaviour
 * from it.
 */
package server;

public abstract class AbstractTask extends AbstractService {
}
