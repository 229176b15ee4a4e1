<%@ page import="java.util.*, server.*" %>
<jsp:useBean id="queues" class="server.BdList"/>
<% queues.init(); %>
<html><head><title>PBX queues</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>PBX queues</h1>
<% for (Iterator it = queues.iterator(); it.hasNext();) {
       HudAdminQueue queue = (HudAdminQueue) it.next(); %>
<h2><%= queue.getQueueName() %> (<%= queue.getId() %>)</h2>
<ul><% PropertyTableWriter.writeTree(queue.getRoot(), out); %></ul>
<% } %>
</body></html>
