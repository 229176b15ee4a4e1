/*
 * Action type that also reports the Class it is aimed at.
 */
package server;

public interface ClassAction extends Action {

  Class getTargetClass();

}
