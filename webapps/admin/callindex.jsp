<%@ page import="server.*" %>
<jsp:useBean id="callIndex" class="server.CallIndexSetup"/>
<% callIndex.init(); %>
<html><head><title>Call index</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>Call index</h1>
<% if (callIndex.getRoot() == null) { %>
<p>No PBX session.</p>
<% } else { %>
<ul><% PropertyTableWriter.writeTree(callIndex.getRoot(), out); %></ul>
<% } %>
</body></html>
