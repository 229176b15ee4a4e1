package server;

public class ModelState extends AbstractStateHolder
{
	VersionStamp model = new VersionStamp();

	public final VersionStamp getModel(){
        return model;
    }

	@Override
	public SyncSerializer getState2(){
        return SyncSerializer.INSTANCE;
    }
	
	@Override
	protected void readContent(final StanzaBase state)
	{
		readAddresses(state);
		if(state.getContext().isExtended()){
			model = state.connection.getDate("t");
		}
		else{
			model = state.connection.getDate("modelTimestamp");
		}
		state.getContext().setStamp(model);
	}

	@Override
	protected void writeContent(final XmlWriter l)
	{
		writeHeader(l);
		if(l.getContext().isExtended()){
			l.writeStamp("t",model);
		}
		else{
			l.writeStamp("modelTimestamp",model);
		}
		l.closeDocument();
		l.getContext().putStamp(model);
	}
	
	@Override
	public ObjectSerializer getSerializer()
    {
        return getState2();
    }

}
