/*
 * Reports the size of java.util.logging Level.ALL, which is Integer.MIN_VALUE.
 */
package server;

import java.util.logging.Level;

final class AllLogLevel implements Sizeable {

   @Override
   public int size() {
      return Level.ALL.intValue();
   }

}
