/*
 * DataInput that can also skip a whole record through skipRecord.
 */
package server;

import java.io.DataInput;

public interface ExtendedDataInput extends DataInput{
	public void skipRecord();
}
