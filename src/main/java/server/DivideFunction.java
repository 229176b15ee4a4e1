/*
 * Binary function registered as "div" that returns a divided by b through Variant.divide.
 */
package server;

public class DivideFunction extends BinaryFunction {

    @Override
    public Variant applyBinary(Variant a, Variant b) {
        return a.divide(b);
    }

    @Override
    public String getName() {
        return "div";
    }
}
