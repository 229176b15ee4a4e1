/*
 * Binary function "equalsKey": a boolean Variant that is true when the self() values of both
 * arguments are sameAs each other.
 */
package server;

public class EqualsKeyFunction extends BinaryFunction{
    public Variant applyBinary(Variant value1,Variant value2){
        return Variant.fromBoolean(value1.self().sameAs(value2.self()));
    }

    public String getName(){
        return "equalsKey";
    }
}
