<%@ page import="java.util.Iterator, server.*" %>
<jsp:useBean id="connections" class="server.SessionIterable"/>
<jsp:useBean id="detail" class="server.AdminDataProxy"/>
<html><head><title>Connections</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>Connections</h1>
<table border=1>
<tr><th>Host</th><th>Type</th><th>Status</th></tr>
<% for (Iterator it = connections.iterator(); it.hasNext();) {
       AdminDataProxy connection = (AdminDataProxy) it.next(); %>
<tr><td><a href="?id=<%= connection.getId() %>"><%= connection.getId() %></a></td><td><%= connection.getType() %></td>
<td><%= connection.status() %></td></tr>
<% } %>
</table>
<% String id = request.getParameter("id");
   if (id != null) {
       detail.setServerId(id);
       if (detail.getAdmin() == null) { %>
<p>No connection <%= id %>.</p>
<%     } else { %>
<h2><%= detail.getId() %> (<%= detail.getType() %>)</h2>
<form>Property <input type=hidden name=id value='<%= id %>'><input name=property> <input type=submit value=Show></form>
<% if (request.getParameter("property") != null) { %>
<p><%= request.getParameter("property") %>: <%= detail.getProperty(request.getParameter("property")) %></p>
<% } %>
<ul><% PropertyTableWriter.writeTree(detail.getAdmin(), out); %></ul>
<%     }
   } %>
</body></html>
