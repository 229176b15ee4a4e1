/*
 * An event sink that also exposes its TextConnection and can be started.
 */
package server;

public interface ServiceHandle extends EventSink {
   TextConnection getHandle();

   void start();
}
