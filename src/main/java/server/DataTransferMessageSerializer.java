package server;

import java.io.IOException;
import java.util.Arrays;

public class DataTransferMessageSerializer extends DataTransferSerializer{
	public static final DataTransferMessageSerializer INSTANCE=new DataTransferMessageSerializer();

	public void readFields(DataTransferMessage event,RecordInput input,int version)
		throws IOException{
		// Field order must match writeFields: base fields, payload, offset, then size.
		super.readExternal(event,input,version);
		event.payload=input.readBytes();
		event.offset=input.readInt();
		event.size=input.readInt();
	}

	public void writeFields(DataTransferMessage event,PacketWriter output)
		throws IOException{
		super.writeExternal(event,output);
		output.writeByteArray(event.payload);
		output.writeInt(event.offset);
		output.writeInt(event.size);
	}

	protected boolean equalFields(DataTransferMessage event,Object obj,boolean xml){
		if (event==obj)return true;
		if (event==null||obj==null)return false;
		if (!super.deepEqualsData(event,obj,xml))return false;
		// Once the base check passes, obj must be a DataTransferMessage or the cast throws.
		DataTransferMessage other=(DataTransferMessage)obj;
		// Payloads compare by content; null equals only null.
		if (event.payload==null){
			if (other.payload!=null)return false;
		} else if (!Arrays.equals(event.payload,other.payload))
			return false;
		if (event.offset!=other.offset)return false;
		if (event.size!=other.size)return false;
		return true;
	}

	@Override
	public int getVersion(){
		return 0;
	}

	@Override
	public DataTransferMessage createEmpty(){
		return new DataTransferMessage();
	}

	@Override
	public String getEventName(){
		return "DataTransfer";
	}

	/**
	 * Every entry point below casts to DataTransferMessage and delegates, so any other event type throws.
	 */
	@Override
	protected boolean deepEqualsData(AbstractTransfer event,Object obj,boolean xml){
		return equalFields((DataTransferMessage)event,obj,xml);
	}

	@Override
	public void writeExternal(AbstractTransfer event,PacketWriter output)
		throws IOException{
		writeFields((DataTransferMessage)event,output);
	}

	@Override
	public void readExternal(AbstractTransfer event,RecordInput input,int version)
		throws IOException{
		readFields((DataTransferMessage)event,input,version);
	}

	@Override
	protected boolean sameKind(AbstractEvent event,Object obj,boolean xml){
		return equalFields((DataTransferMessage)event,obj,xml);
	}

	@Override
	public void write(AbstractEvent event,PacketWriter output)
		throws IOException{
		writeFields((DataTransferMessage)event,output);
	}

	@Override
	public void read(AbstractEvent event,RecordInput input,int version)
		throws IOException{
		readFields((DataTransferMessage)event,input,version);
	}
}
