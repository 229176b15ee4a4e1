<%@ page import="server.*" %>
<jsp:useBean id="model" class="server.AdminHudModule"/>
<%
    model.schedule();
    ModelService.instance.core.post(new Task() { public void perform() { } });
%>
<html><head><title>Model</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>Model</h1>
<ul><% PropertyTableWriter.writeTree(model.getDocument(), out); %></ul>
</body></html>
