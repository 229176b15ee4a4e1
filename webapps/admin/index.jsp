<%@ page import="server.AdminConsole" %>
<html><head><title>Admin console</title></head><body>
<h1>Admin console of <%= AdminConsole.INSTANCE.getServerName() %></h1>
<ul>
<li><a href="clients.jsp">HUD clients</a></li>
<li><a href="connections.jsp">Connections</a></li>
<li><a href="servers.jsp">Servers</a></li>
<li><a href="model.jsp">Model</a></li>
<li><a href="history.jsp">Connection traces</a></li>
<li><a href="memory.jsp">Memory</a></li>
<li><a href="versions.jsp">HUD client versions</a></li>
<li><a href="queues.jsp">PBX queues</a></li>
<li><a href="channels.jsp">PBX channels</a></li>
<li><a href="callindex.jsp">Call index</a></li>
<li><a href="lookup.jsp">Extension and channel lookup</a></li>
<li><a href="stats.jsp">Statistics</a> (<a href="admin/servlet/HUDStat">as text</a>)</li>
</ul>
</body></html>
