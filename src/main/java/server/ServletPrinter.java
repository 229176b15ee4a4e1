/*
 * Each line goes to ServletOutputStream.println, which adds the line end; I/O failures reach the
 * caller as IOException.
 */
package server;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

/**
 * Prints lines to a servlet output stream.
 */
class ServletPrinter implements LinePrinter
{
	final ServletOutputStream stream;
	
	final StatsServlet owner;
	
	ServletPrinter(StatsServlet owner, ServletOutputStream stream) { this.owner = owner; this.stream = stream; }
	
	public void println(String l) throws IOException { stream.println(l); }

}
