package server;

import java.nio.ByteBuffer;

public class SmtpHandler implements ConnectionListener {
	
	private final SmsSender listener;

	public SmtpHandler(SmsSender listener) {
		this.listener = listener;
	}

	@Override
	public void onFinishHandshake() {
		System.out.println("onFinishHandshake SMTP Server");
	}

	@Override
	public void onStartHandshake() {
		System.out.println("onStartHandshake SMTP Server");
	}

	@Override
	public void onData(ByteBuffer data) {
		 String msg = new String(data.array(),data.position() +data.arrayOffset(),data.limit());
         System.out.println("Reseived from SMTP=" + msg);
         listener.onResponse(data);
         
	}
	
	

	@Override
	public void onConnect() {
		 System.out.println("Connect to SMTP Server");
		 listener.processQueue();
	}

	@Override
	public void onDisconnect() {
		 System.out.println("Disconnect to SMTP Server");
		 listener.reset();
	}

	@Override
	public boolean isAllowed() {
		return false;
	}

}
