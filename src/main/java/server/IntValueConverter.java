/*
 * Column type that stores a Variant as a 4-byte int. It is fixed-size and reports type ID 2.
 */
package server;

/**
 * Operations which convert a Variant to native data stored in byte buffer.  
 *
 */
class IntValueConverter extends ColumnType {

	/**
	 * The constructor is private, so this is the only instance.
	 */
	public static final IntValueConverter INSTANCE = new IntValueConverter();

  private IntValueConverter() {}

  @Override
  public int getSize() {
    return 4;
  }

  @Override
  public int getID() {
    return 2;
  }

  @Override
  public boolean isFixed() {
    return true;
  }

  @Override
  public Variant read(RecordBuffer bb, FileBackedStore sink) {
    assert bb != null;
    // Reads 4 bytes at the buffer's current position.
    int i = bb.getInt();
    return Variant.fromInt(i);
  }

  @Override
  public void write(int offset, int old, RecordBuffer bb, Variant a,
      FileBackedStore sink) {
    assert bb != null;
    assert a != null;
    // The Variant is converted with asInt before being stored as 4 bytes.
    int val = a.asInt(); 
    bb.putInt(val);
  }
}
