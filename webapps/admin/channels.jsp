<%@ page import="java.util.*, server.*" %>
<jsp:useBean id="channels" class="server.CallList"/>
<% channels.init(); %>
<html><head><title>PBX channels</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>PBX channels</h1>
<% for (Iterator it = channels.iterator(); it.hasNext();) {
       HudSubscription channel = (HudSubscription) it.next(); %>
<h2><%= channel.getId() %>: <%= channel.getStatus() %></h2>
<ul><% PropertyTableWriter.writeTree(channel.getRoot(), out); %></ul>
<% } %>
</body></html>
