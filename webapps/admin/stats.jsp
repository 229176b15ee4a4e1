<html><head><title>Statistics</title></head><body>
<p><a href="index.jsp">Admin console</a></p>
<h1>Statistics</h1>
<p>The charts read <a href="admin/servlet/HUDStat">admin/servlet/HUDStat</a>.</p>
<applet code="server.StatChartApplet" width="1000" height="700"></applet>
</body></html>
