/*
 * Decoder for an SMTP connection that prints each event to standard output and forwards it to an
 * SmsSender. Decoded data goes to onResponse, flush triggers processQueue and close triggers
 * reset. isActive always returns false.
 */
package server;

import java.nio.ByteBuffer;

public class SmtpHandler implements ByteStreamDecoder {
	
	private final SmsSender listener;

	public SmtpHandler(SmsSender listener) {
		this.listener = listener;
	}

	@Override
	public void onStop() {
		System.out.println("onFinishHandshake SMTP Server");
	}

	@Override
	public void onStart() {
		System.out.println("onStartHandshake SMTP Server");
	}

	@Override
	public void decode(ByteBuffer data) {
		 // Reads the backing array without moving the buffer's position, so the listener receives
		 // the same unread bytes; a buffer without an accessible array makes array() throw.
		 String msg = new String(data.array(),data.position() +data.arrayOffset(),data.remaining());
         System.out.println("Reseived from SMTP=" + msg);
         listener.onResponse(data);
         
	}
	
	

	@Override
	public void flush() {
		 System.out.println("Connect to SMTP Server");
		 listener.processQueue();
	}

	@Override
	public void close() {
		 System.out.println("Disconnect to SMTP Server");
		 listener.reset();
	}

	@Override
	public boolean isActive() {
		return false;
	}

}
