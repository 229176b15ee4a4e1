<%@ page import="java.util.Iterator, server.*" %>
<jsp:useBean id="clients" class="server.ModuleList"/>
<%
    // an action for one client or an event for all, then the list as it is afterwards
    String action = request.getParameter("action");
    String event = request.getParameter("event");
    clients.sortKey = request.getParameter("sort");
    if (event != null) {
        clients.dispatch(event, request.getParameterMap());
    }
    clients.schedule();
    ModelService.instance.core.post(new Task() { public void perform() { } });
    if (action != null) {
        for (Iterator it = clients.iterator(); it.hasNext();) {
            HudClientInfo client = (HudClientInfo) it.next();
            if (String.valueOf(client.getAdminJid()).equals(request.getParameter("jid"))) {
                client.sendAction(action, request.getParameterMap());
            }
        }
        ModelService.instance.core.post(new Task() { public void perform() { } });
    }
%>
<html><head><title>HUD clients</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>HUD clients</h1>
<p>Sort by <a href="?sort=name">name</a> | <a href="?sort=version">version</a> | <a href="?sort=presence">presence</a>
 | <a href="?sort=os">OS</a> | <a href="?sort=edition">edition</a></p>
<table border=1>
<tr><th>User</th><th>Presence</th><th>Version</th><th>OS</th><th>Edition</th><th>JVM</th><th>IP</th>
<th>Last login</th><th>Logins ok/failed</th><th>Connects</th><th>In HUD</th><th>Action</th></tr>
<% for (Iterator it = clients.iterator(); it.hasNext();) {
       HudClientInfo client = (HudClientInfo) it.next(); %>
<tr style='color:<%= client.getPresenceColor() %>'>
<td><%= client.getAdminJid() %></td><td><%= client.getPresenceLabel() %></td><td><%= client.getClientVersion() %></td>
<td><%= client.getClientOs() %></td><td><%= client.getClientEdition() %></td><td><%= client.getJvmVersion() %></td>
<td><%= client.getIP() %></td><td title='<%= client.getFullLastLogin() %>'><%= client.getLastLogin() %></td>
<td><%= client.getLoginCounts() %></td><td><%= client.getConnectTimes() %></td><td><%= client.getInHud() %></td>
<td><form method=post><input type=hidden name=jid value='<%= client.getAdminJid() %>'>
<select name=action><option>forceUpdate</option><option>forceReconnect</option><option>forceResetGroups</option>
<option>requestHUDModel</option><option>maintanceDisconnect</option></select>
request <input name=request size=8> message <input name=message size=8> duration <input name=duration size=3>
<input type=submit value=Send></form></td></tr>
<tr><td colspan=12><ul><% PropertyTableWriter.writeTree(client.getDocument(), out); %></ul></td></tr>
<% } %>
</table>
<h2>All clients</h2>
<form method=post>Event <input name=event> message <input name=message> duration <input name=duration size=3>
<input type=submit value=Send></form>
<p><a href="?event=fix2123">Update the 3.0.002123 clients</a> | <a href="?event=fix2123_2">Ask every client to update</a></p>
</body></html>
