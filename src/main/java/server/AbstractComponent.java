/*
 * Marker base type that adds no members of its own to AbstractService.
 */
package server;

public abstract class AbstractComponent extends AbstractService {

}
