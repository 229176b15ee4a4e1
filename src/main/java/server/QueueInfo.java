/*
 * Queue settings message: max, service level, strategy, weight, description and timestamp, on top
 * of the parent's originator and queue id. It has two XML forms. writeTo and readFrom use a
 * standalone queue element with an originator attribute; readContent and writeQid use the stanza
 * form, which also carries ts. Both serializer getters return the one shared QueueInfoSerializer.
 */
package server;

public class QueueInfo extends QidRequest
{

	public int max;

	public int serviceLevel;

	public String strategy;

	public int weight;

	public String description;

	public VersionStamp timestamp;

	@Override
	public QueueInfoSerializer getTypedSerializer()
	{
		return QueueInfoSerializer.INSTANCE;
	}

	/**
	 * The standalone element carries no timestamp, and readFrom does not read one either, so
	 * timestamp is left as it was.
	 */
	public void writeTo(XmlElement builder) {
		XmlElement child = new XmlElement(builder, "queue");
		child.setJid("originator", fromAddress);
		child.setQueueTarget("id", qid);
		child.addAttribute("description", description);
		child.setInt("max", max);
		child.setInt("serviceLevel", serviceLevel);
		child.addAttribute("strategy", strategy);
		child.setInt("weight", weight);
	}

	public void readFrom(XmlElement element)
	{
		// The name check runs only when assertions are enabled; otherwise any element is read.
		assert "queue".equals(element.name);
		fromAddress = element.getJid("originator");
		qid = element.getQueueTarget("id");
		description = element.getAttribute("description");
		max = element.getInt("max");
		serviceLevel = element.getInt("serviceLevel");
		strategy = element.getAttribute("strategy");
		weight = element.getInt("weight");
	}

	@Override
	protected void readContent(StanzaBase t)
	{
		// The parent reads its own fields first; the queue settings then come from the stanza's
		// element under the same names writeQid uses.
		super.readContent(t);
		max = t.connection.getInt("max");
		serviceLevel = t.connection.getInt("serviceLevel");
		strategy = t.connection.getAttribute("strategy");
		weight = t.connection.getInt("weight");
		description = t.connection.getAttribute("description");
		timestamp = t.connection.getDate("ts");
	}

	@Override
	protected void writeQid(XmlWriter writer)
	{
		super.writeQid(writer);
		// Writes ts before the settings; readContent reads the same attribute names, so the two
		// stay symmetric.
		writer.writeAttribute("ts", timestamp);
		writer.writeAttribute("max", max);
		writer.writeAttribute("serviceLevel", serviceLevel);
		writer.writeAttribute("strategy", strategy);
		writer.writeAttribute("weight", weight);
		writer.writeAttribute("description", description);
	}

	@Override
	public ObjectSerializer getSerializer()
	{
		return getTypedSerializer();
	}

}
