/*
 * Answers each HTTP GET with one fixed line of plain text: doGet sets the content type, takes the
 * response stream, writes the line and flushes.
 */
package server;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AmiOutputServlet extends HttpServlet {

	/**
	 * Processes HTTP
	 * <code>GET</code> requests.
	 * 
	 * @param request
	 *                  servlet request
	 * @param response
	 *                  servlet response
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws IOException {

		response.setContentType("text/plain");

		ServletOutputStream out = response.getOutputStream();

		out.println("AMI Output");

		// Flushing commits the response, so the client gets the line at once.
		out.flush();
	}
}
