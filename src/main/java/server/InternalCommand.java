package server;

/**
 * Places an internal command call for a user: like NamedServerAction, but the number is dialed in
 * the invisible internal context, so the call does not show as a regular internal call.
 */
public class InternalCommand extends NamedServerAction {
    public InternalCommand(String number, String application, DeviceId device, ServerExtension extension) {
        super(number, application, device, extension, CallUtils.getInternalInvisibleName());
    }
}
