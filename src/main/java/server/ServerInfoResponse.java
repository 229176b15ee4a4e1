/*
 * Server-information IQ reply carrying a result code, extra text, the current time, a user count,
 * a version, an ami value and a branch name. The full constructor stamps currentTime with
 * VersionStamp.now(). readContent reads each attribute back under the names writeContent uses,
 * including uc for the user count and VERSION in capitals.
 */
package server;

public class ServerInfoResponse extends BaseIq
{

	public String additionalInfo;

	public ResultCode result;

	public long currentTime;

	public int userCount;

	public String version;

	public String ami;

	public String branch;

	public ServerInfoResponse() {
	}

	public ServerInfoResponse(Jid originator, ResultCode result, String additionalInfo, String version)
	{
		this.fromAddress = originator;
		this.result = result;
		this.additionalInfo = additionalInfo;
		this.version = version;
		this.currentTime = VersionStamp.now();
	}

	@Override
	public ServerInfoResponseSerializer getAction() {
		return ServerInfoResponseSerializer.INSTANCE;
	}

	@Override
	protected void readContent(StanzaBase t)
	{		
		XmlElement element = t.connection;
		this.additionalInfo = element.getAttribute("additionalInfo");
		// ResultCode.fromId decodes the code string that writeContent produced with getCode.
		this.result = ResultCode.fromId(element.getAttribute("result"));
		this.currentTime = element.getLong("currentTime");
		this.userCount = element.getInt("uc");
		this.version = element.getAttribute("VERSION");
		this.ami = element.getAttribute("ami");
		this.branch = element.getAttribute("branch");
	}
	
	
	@Override
	protected void writeContent(XmlWriter writer)
	{
		
		// The order is the header, then the parent's content, then these attributes, then the
		// closing; changing the order changes the output.
		writeHeader(writer);
		super.writeContent(writer);
		writer.writeAttribute("additionalInfo", this.additionalInfo);
		// result must be set before writing, because the no-argument constructor leaves it null
		// and getCode would then throw NullPointerException.
		writer.writeAttribute("result", this.result.getCode());
		writer.writeAttribute("currentTime", this.currentTime);
		writer.writeAttribute("uc" , this.userCount);
		writer.writeAttribute("VERSION", this.version);
		writer.writeAttribute("ami" , this.ami);
		// The branch attribute always carries BuildInfo.NAME rather than the branch field, so a
		// response that is read and then written again reports this build's name.
		writer.writeAttribute("branch" , BuildInfo.NAME);
		
		writer.closeDocument();
	}

	@Override
	public ObjectSerializer getSerializer()
	{
		return getAction();
	}
}
