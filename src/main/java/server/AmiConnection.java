/*
 * Opens a TCP socket to a configured host and port, sends a login request as CRLF-terminated
 * key-value lines, and exposes the socket's input stream and a UTF-8 print stream. connect and
 * disconnect are synchronized and share the socket and stream fields. After disconnect, or after a
 * connect that fails, both getters return null until a later connect succeeds.
 */
package server;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

public class AmiConnection implements StreamConnection{
	private final String host;
	private InputStream input;
	private final String password;
	private final int port;
	private Socket socket;
	private final int timeout;
	private final String username;
	private PrintStream output;

	public AmiConnection(String host,int port,String username,String password,int timeout){
		this.host=host;
		this.port=port;
		this.username=username;
		this.password=password;
		this.timeout=timeout;
	}

	@Override
	public synchronized void connect(){
		// An existing socket is closed and its fields cleared first, so streams from the old
		// connection do not stay open.
		if (socket!=null)
			disconnect();
		try{
			SocketFactory factory=SocketFactory.getDefault();
			socket=factory.createSocket();
			socket.connect(new InetSocketAddress(host,port),timeout);
			input=socket.getInputStream();
			OutputStream socketOutput=socket.getOutputStream();
			// Autoflush is off, so the login lines are buffered and go out together at the
			// explicit flush below.
			output=new PrintStream(socketOutput,false,"UTF-8");
			output.print("Action: Login\r\n");
			output.print("Username: "+username+"\r\n");
			output.print("Secret: "+password+"\r\n");
			// The empty line ends the login message.
			output.print("\r\n");
			output.flush();
		}catch(Throwable e){
			disconnect();
		}
	}

	@Override
	public synchronized void disconnect(){
		try{
			if (socket!=null)
				socket.close();
		}catch(Throwable e){
			e.printStackTrace();
		}finally{
			socket=null;
			input=null;
			output=null;
		}
	}

	@Override
	public InputStream getInputStream(){
		return input;
	}

	@Override
	public PrintStream getPrintStream(){
		return output;
	}

	@Override
	public boolean isConnected(){
		return socket!=null&&socket.isConnected();
	}

	@Override
	public void reset(){
		if (socket!=null&&socket.isConnected())
			try{
				socket.close();
			}catch(Throwable e){
				e.printStackTrace();
			}
	}
}
