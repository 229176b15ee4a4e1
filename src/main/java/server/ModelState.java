/*
 * Reads and writes a model timestamp under attribute "t" when the context's isHud is true, and
 * under "modelTimestamp" otherwise. Reading stores the stamp as the context's start time; writing
 * stores it as the end time.
 */
package server;

public class ModelState extends AbstractStateHolder
{
	VersionStamp model = new VersionStamp();

	public final VersionStamp getModel(){
        return model;
    }

	@Override
	public SyncSerializer getTypedSerializer(){
        return SyncSerializer.INSTANCE;
    }
	
	@Override
	protected void readContent(final StanzaBase state)
	{
		readAddresses(state);
		if(state.getContext().isHud()){
			model = state.connection.getDate("t");
		}
		else{
			model = state.connection.getDate("modelTimestamp");
		}
		state.getContext().setStartTime(model);
	}

	@Override
	protected void writeContent(final XmlWriter l)
	{
		writeHeader(l);
		if(l.getContext().isHud()){
			l.writeStamp("t",model);
		}
		else{
			l.writeStamp("modelTimestamp",model);
		}
		// The end time is recorded only after the document is closed.
		l.closeDocument();
		l.getContext().setEndTime(model);
	}
	
	@Override
	public ObjectSerializer getSerializer()
    {
        return getTypedSerializer();
    }

}
