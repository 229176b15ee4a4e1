<%@ page import="java.util.*, server.*" %>
<jsp:useBean id="server" class="server.ServiceClient"/>
<%
    // the list of servers is read on the model thread, and the server asked for is set up there
    final List panels = new ArrayList();
    ModelService.instance.core.post(new Task() {
        public void perform() {
            for (Iterator it = ModelService.instance.core.getServers().iterator(); it.hasNext();) {
                panels.add(new AdminHudPanel((AbstractChannel) it.next()));
            }
        }
    });
    String name = request.getParameter("name");
    if (name != null) {
        server.sendEvent(name);
        ModelService.instance.core.post(new Task() { public void perform() { } });
    }
%>
<html><head><title>Servers</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>Servers</h1>
<ul>
<% for (Iterator it = panels.iterator(); it.hasNext();) {
       AdminHudPanel panel = (AdminHudPanel) it.next(); %>
<li><a href="?name=<%= panel.getId() %>"><%= panel.getId() %></a></li>
<% } %>
</ul>
<form>Server <input name=name> <input type=submit value=Show></form>
<% if (server.getDocument() != null) { %>
<h2><%= server.getId() %></h2>
<ul><% PropertyTableWriter.writeTree(server.getDocument(), out); %></ul>
<% } %>
</body></html>
