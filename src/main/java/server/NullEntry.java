/*
 * Singleton column type for null values: zero size, id zero, always fixed; reading yields
 * Variant.NULL and writing stores nothing.
 */
package server;

class NullEntry extends ColumnType {
  static final NullEntry INSTANCE = new NullEntry();

  private NullEntry() {
  }

  @Override
  public int getSize() {
    return 0;
  }

  @Override
  public int getID() {
    return 0;
  }

  @Override
  public boolean isFixed() {
    return true;
  }

  @Override
  public Variant read(RecordBuffer fb, FileBackedStore stringPool) {
    return Variant.NULL;
  }

  @Override
  public void write(int from, int till, RecordBuffer fb, Variant value, FileBackedStore stringPool) {}
}
