<%@ page import="java.util.*, server.*" %>
<jsp:useBean id="history" class="server.NamedEntries"/>
<jsp:setProperty name="history" property="name"/>
<html><head><title>Connection traces</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>Connection traces</h1>
<p>A connection's trace, by its host (see <a href="connections.jsp">connections</a>), while tracing is on.</p>
<form>Host <input name=name value='<%= history.getName() == null ? "" : history.getName() %>'> <input type=submit value=Show></form>
<table border=1>
<tr><th>Time</th><th>Direction</th><th>Data</th></tr>
<% for (Iterator it = history.iterator(); it.hasNext();) {
       TraceEntry entry = (TraceEntry) it.next(); %>
<tr><td><%= new Date(entry.timestamp) %></td><td><%= entry.action %></td>
<td><pre><%= entry.getData() %></pre></td></tr>
<% } %>
</table>
</body></html>
