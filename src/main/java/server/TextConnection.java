/*
 * Contract for a text connection that can be opened, started, stopped and used to send requests or
 * raw text, with constants for CRLF line ends, a comment prefix, in and out markers and a
 * separator.
 */
package server;

public interface TextConnection {

	String NEWLINE = "\r\n";
	String COMMENT_PREFIX = "#";
	String OUT = "out";
	String OUT_PREFIX = ">> ";
	/**
	 * The trailing space pads IN to three characters, the width of OUT.
	 */
	String IN = "in ";
	String IN_PREFIX = "<< ";
	String TEST = "test";
	String SEPARATOR = ": ";

	void open();
	
	void start();

	void stop();
	
	void send(AmiLineReader req);

	void sendText(String text);
	
}
