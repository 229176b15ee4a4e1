/*
 * Serializes and compares the hangup action's AnswerEvent, handling the reason string after the
 * superclass state. Each override for the wider event types casts its argument to AnswerEvent and
 * routes to readState, writeState or equalsState. The state, body, fields and whole-event paths
 * therefore read, write and compare exactly the same data.
 */
package server;

import java.io.IOException;

public class CallConnectionHangupActionSerializer extends CallConnectionProcessor
{
	/**
	 * Shared instance; the class holds no fields of its own.
	 */
	public static final CallConnectionHangupActionSerializer INSTANCE = new CallConnectionHangupActionSerializer();

	public void readState(final AnswerEvent event, final RecordInput reader, final int version) throws IOException
	{
		super.readState(event, reader, version);
		// Must mirror writeState: superclass state first, then the reason as one UTF string. The
		// version is only passed to the superclass.
		event.reason = reader.readUTF();
	}

	public void writeState(final AnswerEvent event, final PacketWriter writer) throws IOException
	{
		super.writeState(event, writer);
		writer.writeUTF(event.reason);
	}

	protected boolean equalsState(final AnswerEvent event, final Object event2, boolean strictGeneration)
	{
		// The same reference, including two nulls, counts as equal before any field is read.
		if(event == event2)
			{
				return true;
			}
		if(event == null || event2 == null)
			{
				return false;
			}
		// The superclass check runs before the cast, so the reason is compared only when the base
		// state already matches.
		if(!super.equalsState(event, event2, strictGeneration))
			{
				return false;
			}
		final AnswerEvent testedEvent = (AnswerEvent) event2;
		// Null-safe comparison: two null reasons match, while a null and a non-null reason do not.
		if(event.reason == null)
			{
				if(testedEvent.reason != null)
					{
						return false;
					}
			} else
			{
				if(!event.reason.equals(testedEvent.reason))
					{
						return false;
					}
			}
		return true;
	}

	public int getVersion()
	{
		// Records of this event report format version 0.
		return 0;
	}

	public AnswerEvent createEmpty()
	{
		return new AnswerEvent();
	}

	public String getEventName()
	{
		return "CallConnectionHangupAction";
	}

	@Override
	protected boolean equalsState(final ActionTarget event, final Object event2, boolean strictGeneration)
	{
		return equalsState((AnswerEvent) event, event2, strictGeneration);
	}

	@Override
	public void writeState(final ActionTarget event, final PacketWriter writer) throws IOException
	{
		writeState((AnswerEvent) event, writer);
	}

	@Override
	public void readState(final ActionTarget event, final RecordInput reader, final int version) throws IOException
	{
		readState((AnswerEvent) event, reader, version);
	}

	@Override
	protected boolean equalsBody(final ActionVisitor event, final Object event2, boolean strictGeneration)
	{
		return equalsState((AnswerEvent) event, event2, strictGeneration);
	}

	@Override
	public void writeBody(final ActionVisitor event, final PacketWriter writer) throws IOException
	{
		writeState((AnswerEvent) event, writer);
	}

	@Override
	public void readBody(final ActionVisitor event, final RecordInput reader, final int version) throws IOException
	{
		readState((AnswerEvent) event, reader, version);
	}

	@Override
	protected boolean equalsFields(final ActionDispatcher event, final Object event2, boolean strictGeneration)
	{
		return equalsState((AnswerEvent) event, event2, strictGeneration);
	}

	@Override
	public void writeFields(final ActionDispatcher event, final PacketWriter writer) throws IOException
	{
		writeState((AnswerEvent) event, writer);
	}

	@Override
	public void readFields(final ActionDispatcher event, final RecordInput reader, final int version) throws IOException
	{
		readState((AnswerEvent) event, reader, version);
	}

	@Override
	protected boolean sameKind(final AbstractEvent event, final Object event2, boolean strictGeneration)
	{
		// sameKind also compares the full state, including the reason.
		return equalsState((AnswerEvent) event, event2, strictGeneration);
	}

	@Override
	public void write(final AbstractEvent event, final PacketWriter writer) throws IOException
	{
		writeState((AnswerEvent) event, writer);
	}

	@Override
	public void read(final AbstractEvent event, final RecordInput reader, final int version) throws IOException
	{
		readState((AnswerEvent) event, reader, version);
	}
}
