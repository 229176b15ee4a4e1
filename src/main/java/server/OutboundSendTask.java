/*
 * Deferred job that, when run, asks the conference model's context to execute a join request. The
 * request is built from the selection's handle and name and from the client user's device id and
 * server extension, with both flags false.
 */
package server;

class OutboundSendTask
        implements Runnable
{
    final TransferRequest message;

    final Selection connection;

    final ClientUser context;

    final ConferenceModel owner;

    OutboundSendTask(ConferenceModel parent, TransferRequest message,
            Selection connection, ClientUser context  )
    {
        this.owner = parent;
        this.message = message;
        this.connection = connection;
        this.context = context;
    }

    @Override
    public void run()
    {
        // These values are read when the task runs rather than when it is built, so any change to
        // the selection or user made in between is picked up.
        owner.getContext()
        		.execute(new ConferenceJoinRequest(connection.getHandle(), connection.getName(), context.getDeviceId(), 
        				context.getServerExtension(), false, false));
    }
}
