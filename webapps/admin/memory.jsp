<%@ page import="server.*" %>
<jsp:useBean id="memory" class="server.MemoryStatsService"/>
<% memory.init(); %>
<html><head><title>Memory</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>Memory of <%= memory.describe() %></h1>
<p>Free now: <%= memory.getFreeMemory() %> bytes</p>
<ul><% PropertyTableWriter.writeTree(memory.getMemoryStats(), out); %></ul>
</body></html>
