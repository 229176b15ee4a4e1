/*
 * Originate response that starts as "Success" and reads a handler id from a colon-separated line.
 */
package server;

import java.util.List;

public class SuccessResponse extends OriginateResponse {

	public SuccessResponse(Object source) {
		super(source);
		setResponse("Success");
	}
	
	public void handleLine(String s) {
		List l = StringUtils.splitList(s, ':');
		// The second element of the split becomes the handler id. A line with no ':' throws
		// IndexOutOfBoundsException.
		setHandler(new ServerId((String)l.get(1)));
	}

}
