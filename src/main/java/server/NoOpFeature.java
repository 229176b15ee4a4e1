/*
 * Singleton service whose value is always Constants.gt and which never reports itself disabled.
 */
package server;

public class NoOpFeature extends AbstractService {

    public static final NoOpFeature INSTANCE = new NoOpFeature();

    private NoOpFeature() {
    }

    @Override
    public Variant getValue() {
        return Constants.gt;
    }

    public boolean isDisabled() {
        return false;
    }

}
