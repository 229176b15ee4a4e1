package server;

/**
 * The binary form of DataTransferRequest: the transfer fields of DataTransferSerializer.
 */
public class DataTransferRequestSerializer extends DataTransferSerializer {
	public static final DataTransferRequestSerializer INSTANCE = new DataTransferRequestSerializer();

	@Override
	public DataTransferRequest createEmpty() {
		return new DataTransferRequest();
	}

	@Override
	public String getEventName() {
		return "DataTransferRequest";
	}

	@Override
	public int getVersion() {
		return 0;
	}
}
