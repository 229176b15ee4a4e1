package server;

public abstract class ScalableBase extends KeylessObject implements Weigher {

  @Override
  public float weigh(Variant rq) {
    return 1.0f;
  }
}
