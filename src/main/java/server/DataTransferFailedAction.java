/*
 * Singleton serializer for DataTransferFailure events named "DataTransferFailed" at version 0,
 * with field handling inherited from DataTransferSerializer.
 */
package server;

public class DataTransferFailedAction extends DataTransferSerializer {
	public static final DataTransferFailedAction INSTANCE = new DataTransferFailedAction();
	
	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public DataTransferFailure createEmpty() {
		return new DataTransferFailure();
	}

	@Override
	public String getEventName() {
		return "DataTransferFailed";
	}
}
