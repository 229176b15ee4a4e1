/*
 * Server action that dials the mailbox with a "*86" prefix. A successful response stores the
 * returned extension, and onStop then transfers the current session's context to it, passing the
 * action name.
 */
package server;

public class TransferToVmCommand extends NamedServerAction
{
   private String extension;

   public TransferToVmCommand(String _mailbox, String _application, DeviceId _device, ServerExtension _context)
   {
      super("*86" + _mailbox, _application, _device, _context, "xfer-to-vm");
   }

   @Override
   protected boolean handleResponse(AttributeHolder _response)
   {
      // Every response is assumed to be a SuccessResponse; any other type throws
      // ClassCastException.
      SuccessResponse response = (SuccessResponse) _response;
      extension = response.getExtension();
      return true;
   }

   @Override
   protected boolean handleError(ProcessingError _error)
   {
      return false;
   }

   @Override
   public void onStop()
   {
      // After an error, or with an empty extension, nothing is transferred.
      if (StringUtils.isEmpty(extension))
         return;

      ServerSession session = ServerSession.current();
      session.getManager().getContext().transferTo(extension, actionName);
   }
}
