/*
 * Caller identity made of a display name and a number target, convertible to and from a
 * colon-separated string, a binary record and an XML element. Every factory path ends in of, which
 * obtains the instance from the number's getLabel. The constructor drops a name that is blank or
 * matches the number's extension, and it counts each construction. equals and hashCode compare
 * both fields, so a blank name and a null name give equal ids.
 */
package server;

import java.io.IOException;

public class CallerId extends OutboundWriter
{
	public final String name;

	public final Target number;

	/**
	 * Counts every CallerId constructed, including those made by normalized.
	 */
	private static StatCounter flag = new TrafficCounter("ht.create.callerId");

	/**
	 * Reads the target first and then the name, the same order that write uses.
	 */
	static CallerId read(RecordInput reader) throws IOException
	{
		return CallerId.of(reader.readTarget(), reader.readUTF());
	}

	public static CallerId parse(String callerId, ConnectionInfo server)
	{
		try
		{
			if (callerId == null)
				return null;

			if (callerId.length() == 0)
				return null;

			// Splits at the first colon: for Alice:1001 the name is Alice and 1001 is parsed as
			// the target, while a string without a colon gives null.
			int j = callerId.indexOf(":");

			if (j < 0)
				return null;

			String name = callerId.substring(0, j);
			String callerNum = callerId.substring(j + 1);

			Target num = Target.parseString(callerNum, server);

			return CallerId.of(num, name);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	CallerId(Target number, String name)
	{
		this.number = number;
		// A name equal to the number's extension adds nothing, so it is stored as null; a null or
		// whitespace-only name is stored as null too.
		this.name = ValueUtils.matchesExtension(number, name) ? null : isEmpty(name) ? null : name;

		flag.increment();
	}

	public static boolean isEmpty(String str)
	{
		if (str == null)
			return true;

		for (int i = 0; i < str.length(); i++)
		{
			if (!Character.isWhitespace(str.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final CallerId other = (CallerId) obj;
		if (name == null)
		{
			if (other.name != null)
			{
				return false;
			}
		}
		else if (!name.equals(other.name))
		{
			return false;
		}
		if (number == null)
		{
			if (other.number != null)
			{
				return false;
			}
		}
		else if (!number.equals(other.number))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		return result;
	}

	public String toDisplayString()
	{
		return name + " <" + number.getExtensionName() + ">";
	}

	@Override
	public String toString()
	{
		Buffer str = BufferFactory.allocateDefault();

		if (name != null)
		{
			str.add("\"");
			str.add(name);
			str.add("\"");
			if (number != null)
				str.add(" ");
		}

		// For the default target the angle-bracketed number is left out, leaving just the quoted
		// name.
		if (number != null && !number.isDefaultTarget())
		{
			str.add("<");
			str.append(number);
			str.add(">");
		}

		return str.build();
	}

	@Override
	void write(PacketWriter writer) throws IOException
	{
		writer.writeTarget(number);
		writer.writeUTF(name);
	}

	public static CallerId fromXml(XmlElement callerId)
	{
		String name = callerId.getAttribute("name");
		Target number = callerId.getTarget("number");
		return CallerId.of(number, name);
	}

	public static CallerId of(Target number, String name)
	{
		return number.getLabel(name);
	}

	public void writeXml(XmlWriter w)
	{
		w.attribute("name", (CharSequence) name);
		w.attribute("number", number);
		w.endElement();
	}

	public void appendTo(Buffer sb, ConnectionInfo s)
	{
		sb.add(name);
		sb.append(':');
		number.writeString(sb, s);
	}

	public CallerId normalized()
	{
		if (StringUtils.isEmpty(name))
		{
			return this;
		}

		// Each %20 that is replaced shortens the string by two characters, so an unchanged length
		// means nothing was replaced and this instance is returned. For example, Bob%20Lee becomes
		// Bob Lee.
		String newName = name.replace("%20", " ");
		if (newName.length() == name.length())
		{
			return this;
		}

		return new CallerId(number, newName);
	}
}
