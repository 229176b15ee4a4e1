/*
 * Column type that stores a boolean in one fixed byte. write stores -1 (all bits set) for true and
 * 0 for false; read treats only -1 as true, so any other stored byte reads back as false.
 */
package server;

class BitSetMode extends ColumnType
{
	public static final BitSetMode INSTANCE = new BitSetMode();

	private BitSetMode()
	{
	}

	@Override
	public int getSize()
	{
		return 1;
	}

	@Override
	public int getID()
	{
		return 1;
	}

	@Override
	public boolean isFixed()
	{
		return true;
	}

	@Override
	public Variant read(RecordBuffer buffer, FileBackedStore c)
	{
		assert buffer != null;
		return Variant.fromBoolean(buffer.get() == -1);
	}

	@Override
	public void write(int clientID, int recordLength, RecordBuffer other, Variant value, FileBackedStore c)
	{
		assert other != null;
		other.writeByte(value.asBoolean() ? (byte) -1 : 0);
	}
}
