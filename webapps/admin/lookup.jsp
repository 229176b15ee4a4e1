<%@ page import="server.*" %>
<jsp:useBean id="extension" class="server.ExtensionRequest"/>
<jsp:useBean id="agent" class="server.ProtocolHandler"/>
<%
    // "server:extension" and "server:agent" are looked up on the model thread
    String ext = request.getParameter("extension");
    String channel = request.getParameter("channel");
    if (ext != null) {
        extension.send(ext);
    }
    if (channel != null) {
        agent.sendCommand(channel);
    }
    ModelService.instance.core.post(new Task() { public void perform() { } });
%>
<html><head><title>Extension and channel lookup</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>Extension and channel lookup</h1>
<form>Queue extension (server:extension) <input name=extension> <input type=submit value=Show></form>
<% if (extension.getRoot() != null) { %>
<h2><%= extension.getQueueName() %> (<%= extension.getId() %>)</h2>
<ul><% PropertyTableWriter.writeTree(extension.getRoot(), out); %></ul>
<% } else if (ext != null) { %>
<p>Nothing found for <%= ext %>.</p>
<% } %>
<form>Channel (server:id, as on the <a href="channels.jsp">channels</a> page) <input name=channel> <input type=submit value=Show></form>
<% if (agent.getRoot() != null) { %>
<h2><%= agent.getId() %>: <%= agent.getStatus() %></h2>
<ul><% PropertyTableWriter.writeTree(agent.getRoot(), out); %></ul>
<% } else if (channel != null) { %>
<p>Nothing found for <%= channel %>.</p>
<% } %>
</body></html>
