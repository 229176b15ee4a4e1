/*
 * Unchecked exception for server errors, with constructors for no detail, a message, a message
 * with cause, or a cause alone.
 */
package server;

public class ServerException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public ServerException() {}

   public ServerException(String message) {
      super(message);
   }

   public ServerException(String message, Throwable nested) {
      super(message, nested);
   }

   public ServerException(Throwable nested) {
      super(nested);
   }
}
