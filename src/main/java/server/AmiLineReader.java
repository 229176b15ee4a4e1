/*
 * Splits bytes read from a stream into CRLF-terminated lines and hands each finished line to a
 * listener, using one reader object per line obtained from a StateFactory. readFrom reads into
 * this reader's buffer and scans it. When a line ends, the reader passes itself to the listener,
 * and a fresh reader from the factory takes over any bytes left in the chunk. free returns a
 * reader to the factory. A line that starts with OriginateSuccess keeps accumulating across line
 * ends until it contains Exten.
 */
package server;

import java.io.EOFException;
import java.io.InputStream;

public class AmiLineReader{
	public static final byte[] originateSuccessBytes="OriginateSuccess".getBytes();
	public static final byte[] extenBytes="Exten".getBytes();

	public static final int CR_CODE=0xd;
	/**
	 * Shared by all readers and bumped as each line finishes, so line indexes follow completion
	 * order; the first finished line gets -1.
	 */
	static long lineCounter=-1;
	public static final int LF_CODE=10;

	private byte[] bytes;
	private boolean sawCr=false;
	private final StateFactory dispatcher;
	private int length=0;
	long lineIndex=-1;
	private String string;
	private static final StatCounter trace=new TrafficCounter("ami.read");

	public AmiLineReader(StateFactory dispatcher){
		this.bytes=new byte[32];
		this.dispatcher=dispatcher;
	}

	public void clear(){
		length=0;
		sawCr=false;
	}

	private void ensureCapacity(){
		if (bytes.length-length==0)
			grow();
	}

	public void free(){
		this.string=null;
		dispatcher.acceptsState(this);
	}

	public long getLineIndex(){
		return lineIndex;
	}

	private void grow(){
		byte[] b=bytes;
		bytes=new byte[bytes.length*2];
		System.arraycopy(b,0,bytes,0,length);
	}

	public boolean isEmpty(){
		return false;
	}

	public int length(){
		return length;
	}

	private AmiLineReader scan(byte[] b,int off,int end,AmiLineListener listener){
		// Grows at most once here; appendByte also grows on demand, so a chunk larger than double
		// the free space is still handled.
		if ((bytes.length-length)<end-off)
			grow();
		for (;off<end;off++){
			int v=b[off]&0xff;
			switch (v) {
				case LF_CODE -> {
					appendByte(v);
					// sawCr is only reset by clear, so once any CR has been seen every later LF
					// can end the line, while an LF before any CR stays inside it.
					if (sawCr){
						// OriginateSuccess without Exten yet: drop the line feed and keep accumulating
						if (matchesAt(originateSuccessBytes,0)&&indexOfBytes(extenBytes)==-1)
							--length;
						else if (off==end-1){
							// Example: one read of "A\r\nB\r\n" finishes "A" on this reader, then
							// the rest goes to a new reader, which finishes "B" and returns a
							// third, empty reader; the caller gets that last reader.
							finishLine(listener);
							return dispatcher.createState();
						}else{
							// The recursion hands the new reader the bytes after the LF, so one
							// read can complete several lines.
							finishLine(listener);
							return dispatcher.createState().scan(b,off+1,end,listener);
						}
					}
				}
				case CR_CODE -> {
					sawCr=true;
					appendByte(v);
				}
				default -> appendByte(v);
			}
		}
		return this;
	}

	private int indexOfBytes(byte[] inner){
		return ArrayUtils.indexOfBytes(bytes,0,length,inner,0,inner.length,length);
	}

	/**
	 * Strips one trailing LF and then one CR, so "abc\r\n" is delivered as "abc" with length 3.
	 */
	private void finishLine(AmiLineListener listener){
		if (length!=0&&bytes[length-1]==LF_CODE)
			--length;
		if (length!=0&&bytes[length-1]==CR_CODE)
			--length;
		this.lineIndex=lineCounter;
		lineCounter++;
		listener.onMessage(this);
	}

	private void appendByte(int v){
		if (length==bytes.length)
			grow();
		bytes[length++]=(byte)v;
	}

	/**
	 * Loops until a line completes and returns the reader to use next; end of stream or any read
	 * failure becomes an EOFException after any partial line has been delivered.
	 */
	public AmiLineReader readFrom(InputStream is,AmiLineListener listener)
		throws EOFException{
		if (is==null)
			throw new EOFException("is is null");
		AmiLineReader s=this;
		try{
			for (;;){
				ensureCapacity();
				// Reads straight into the free tail of the buffer, so the scan below walks bytes
				// that are already in place.
				int read=is.read(bytes,length,bytes.length-length);
				if (read<0)
					throw new EOFException();
				trace.matches(read);
				AmiLineReader next=s.scan(bytes,length,length+read,listener);
				if (next!=s)
					return next;
			}
		}catch(Throwable e){
			// A partial line is passed to the listener before the exception, so data read before
			// end of stream still reaches it.
			if (length>0)
				finishLine(listener);
			if (e instanceof EOFException)
				throw (EOFException)e;
			Log.logException(e);
			throw new EOFException();
		}
	}

	@Override
	public String toString(){
		if (string==null){
			// Decoded once with the platform default charset and cached until free clears it.
			string=new String(bytes,0,length);
		}
		return string;
	}

	public boolean matchesAt(byte[] s2,int off){
		byte[] s1=bytes;
		int o1=0+off;
		int o2=0;

		int count=s2.length;

		// A negative offset, or a pattern that would run past the current length, fails the match
		// instead of reading stale buffer bytes.
		if (off<0||off>length-count)
			return false;

		while (--count>=0)
			if (s1[o1++]!=s2[o2++])
				return false;
		return true;
	}
}
