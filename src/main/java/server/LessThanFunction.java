package server;

public class LessThanFunction extends BinaryFunction {

  @Override
  public Variant applyBinary(Variant left, Variant right) {
    return left.lessThan(right);
  }

  @Override
  public String getName() {
    return "math:lessThen";
  }

}
