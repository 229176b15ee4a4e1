/*
 * OutputStream that sends every write to the log at a fixed level, decoding byte ranges as UTF-8
 * and single bytes as one char each.
 */
package server;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

public class LogOutputStream extends OutputStream{
	private static final String ENCODING="UTF-8";
	private final Level level;

	public LogOutputStream(Level level){
		this.level=level;
	}

	@Override
	public void write(byte[] b,int off,int len)
		throws UnsupportedEncodingException{
		String string=new String(b,off,len,ENCODING);
		Log.log(level,string);
	}

	@Override
	public void write(int b){
		Log.log(level,""+(char)b);
	}
}
