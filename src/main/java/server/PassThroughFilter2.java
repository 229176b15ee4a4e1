package server;

public final class PassThroughFilter2 extends Transformer {
  public static final PassThroughFilter2 INSTANCE = new PassThroughFilter2();

  private PassThroughFilter2() {
  }

  @Override
  public Variant doForward(Variant rq) {
    return rq;
  }

  @Override
  public Variant doReverse(Variant rq) {
    return rq;
  }
}
