<%@ page import="java.io.File, java.util.*, server.*" %>
<jsp:useBean id="versions" class="server.DownloadTask"/>
<%
    versions.schedule();
    ModelService.instance.core.post(new Task() { public void perform() { } });
%>
<html><head><title>HUD client versions</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>HUD client versions</h1>
<h2>Here</h2>
<ul>
<% for (Iterator it = versions.files.iterator(); it.hasNext();) {
       File file = (File) it.next(); %>
<li><%= file.getName() %> (<%= file.length() %> bytes)</li>
<% } %>
</ul>
<h2>Offered</h2>
<% if (versions.remoteList == null) { %>
<p>The list of versions could not be fetched.</p>
<% } else { %>
<table border=1>
<% for (Iterator it = versions.remoteList.iterator(); it.hasNext();) {
       Map version = (Map) it.next(); %>
<tr><td><%= version %></td></tr>
<% } %>
</table>
<% } %>
</body></html>
