/*
 * Input stream that pulls bytes from the wrapped stream into a 512-byte buffer and runs them
 * through a ZStream, inflating by default or deflating when built with a level, so reads return
 * the transformed bytes. The mode is fixed at construction; read loops until the codec produces
 * output or the input is exhausted.
 */
package server;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZlibInputStream extends FilterInputStream
{
    protected ZStream zs = new ZStream();
    protected int bufsize = 512;
    protected int flushMode = 0;
    protected byte[] buf = new byte[bufsize];
    protected byte[] singleByte = new byte[1];
    protected boolean deflating;
    /**
     * Shadows FilterInputStream.in with the same stream; read and close use this field.
     */
    protected InputStream in = null;
    /**
     * Set once the wrapped stream returns -1, after which no refill is attempted.
     */
    private boolean eof = false;

    public ZlibInputStream(InputStream stream)
    {

                this(stream, false);
    }

    /**
     * Field initializers run right after super(in), so buf already exists when it becomes the
     * codec's input, starting empty.
     */
    public ZlibInputStream(InputStream in, boolean raw)
    {

        super(in);
        this.in = in;
         zs.inflateInit(raw);
        deflating = false;
        zs.nextIn = buf;
        zs.nextInIndex = 0;
        zs.availIn = 0;
    }
    public ZlibInputStream(InputStream in, int level)
    {

        super(in);
        this.in = in;
         zs.deflateInit(level);
        deflating = true;
        zs.nextIn = buf;
        zs.nextInIndex = 0;
        zs.availIn = 0;
    }

@Override
public int read() throws IOException
{

  // Masking returns byte 0xFF as 255, so it is not mistaken for end of stream.
  if(read(singleByte, 0, 1)==-1) return -1;
  return (singleByte[0])&0xFF;
}

@Override
public int read(byte[] dest, int off, int len) throws IOException
{

  int status;

  // A zero-length request returns before touching the codec, so it never reads as end of stream.
  if(len==0)return 0;

  zs.nextOut = dest;
  zs.nextOutIndex = off;
  zs.availOut = len;

  while(true)
    {

      if((zs.availIn==0)&&(!eof))
	{  // if buffer is empty and the input has not ended yet, refill it
	  zs.nextInIndex = 0;
	  zs.availIn=in.read(buf, 0, bufsize);
	  if(zs.availIn==-1)
	    {zs.availIn=0;
              eof=true;
	    }
	}

      // One codec step with the current flushMode, writing straight into dest from the offset set
      // above.
      if(deflating) status=zs.deflate(flushMode);
      else status=zs.inflate(flushMode);

      // status codes: -5 buffer error, 0 ok, 1 stream end
      if(eof&&status==-5)
	return -1;

      if(status!=0&&status!=1)
      {
          throw new ServerIoException((deflating?"de":"in")+"flating: "+zs.msg);
      }

      // Stream end or exhausted input with nothing produced means end of stream; status 0 with
      // nothing produced loops for more input; otherwise the count written into dest is returned,
      // possibly below len.
      if((eof||status==1)&&(zs.availOut==len)) return -1;

      if(zs.availOut==len&&status==0)
	continue;

      return(len-zs.availOut);
    }
}

    /**
     * Reads at most 512 bytes into a scratch array in one call and returns what that read returns.
     */
    @Override
    public long skip(long n) throws IOException {
	int len=512;
	if(n<len) len=(int)n;
	byte[] tmp=new byte[len];
	return((long)read(tmp));
    }
  public int getFlushMode(){
    return(flushMode);
  }
  /**
   * Takes effect on the next codec step inside read.
   */
  public void setFlushMode(int flushMode){
    this.flushMode=flushMode;
  }
  public long getTotalIn(){return zs.totalIn;}
  public long getTotalOut(){return zs.totalOut;}

    @Override
    public void close() throws IOException
	{
	 	in.close();

        }
}
