/*
 * Empty abstract base that adds nothing to Runnable.
 */
package server;

public abstract class RunnableBase implements Runnable {

}
