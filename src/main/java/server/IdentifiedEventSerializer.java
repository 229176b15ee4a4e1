package server;

import java.io.IOException;

/**
 * Serializer adding the id after the base fields.
 */
public class IdentifiedEventSerializer extends NotifyType{
	public static final IdentifiedEventSerializer INSTANCE=new IdentifiedEventSerializer();

	public void readFields(AbstractIdentifiedEvent event,RecordInput input,int version)
		throws IOException{
		super.read(event,input,version);
		// Must stay in the same order as writeFields.
		event.id=input.readVersionedId();
	}

	public void writeFields(AbstractIdentifiedEvent event,PacketWriter output)
		throws IOException{
		super.write(event,output);
		output.writeVersionedId(event.id);
	}

	public int hashFields(AbstractIdentifiedEvent event){
		final int prime=31;
		int result=super.computeHash(event);
		// Folds the id into the base hash with multiplier 31; a null id adds 0.
		result=prime*result+(event.id==null?0:event.id.hashCode());
		return result;
	}

	protected boolean equalFields(AbstractIdentifiedEvent event,Object obj,boolean xml){
		if (event==obj)return true;
		if (event==null||obj==null)return false;
		if (!super.sameKind(event,obj,xml))return false;
		AbstractIdentifiedEvent other=(AbstractIdentifiedEvent)obj;
		if (event.id==null){
			if (other.id!=null)
				return false;
		} else if (!event.id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public int getVersion(){
		return 0;
	}

	@Override
	public AbstractIdentifiedEvent createEmpty(){
		// For this abstract kind no instance is created or named; with assertions enabled these
		// calls fail.
		assert false;
		return null;
	}

	@Override
	public String getEventName(){
		assert false;
		return "AbstractCall";
	}

	@Override
	protected boolean sameKind(AbstractEvent event,Object obj,boolean xml){
		return equalFields((AbstractIdentifiedEvent)event,obj,xml);
	}

	@Override
	public int computeHash(AbstractEvent event){
		return hashFields((AbstractIdentifiedEvent)event);
	}

	@Override
	public void write(AbstractEvent event,PacketWriter output)
		throws IOException{
		writeFields((AbstractIdentifiedEvent)event,output);
	}

	@Override
	public void read(AbstractEvent event,RecordInput input,int version)
		throws IOException{
		readFields((AbstractIdentifiedEvent)event,input,version);
	}
}
