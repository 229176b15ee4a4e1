package server;

public final class PassThroughTransformer extends Transformer {
  public static final PassThroughTransformer INSTANCE = new PassThroughTransformer();

  private PassThroughTransformer() {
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
