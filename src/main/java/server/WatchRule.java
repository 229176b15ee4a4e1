/*
 * Function named isWatch whose null-input result is the media service's active status as a
 * boolean.
 */
package server;

public class WatchRule extends UnaryFunction {
    @Override
    public Variant getNull() {
        return Variant.fromBoolean(MediaService.isActiveStatic());
    }

    @Override
    public boolean isBitwise() {
        return false;
    }

    @Override
    public String getName() {
        return "isWatch";
    }
}
