/*
 * Linear lookup over parallel key and value arrays.
 */
package server;

public class ValueSelector extends StringBase {
    public ValueSelector() {
    }

    public static Variant select(Variant[] keys, Variant[] values, int count, Variant key) {
        assert keys != null;

        assert values != null;

        assert key != null;

        assert keys.length == values.length;

        // Only the first count entries are searched and the first sameAs match wins; no match
        // gives Variant.NULL, not Java null, and a count above the arrays' length throws.
        for(int index = 0; index < count; ++index) {
            if(keys[index].sameAs(key)) {
                return values[index];
            }
        }

        return Variant.NULL;
    }
}
