/*
 * Result codes, each with a string id that matches its constant name; fromId turns a received id
 * back into a constant.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public enum ResultCode {
    ok("ok"),
    unknown("unknown"),
    wrongCreadentials("wrongCreadentials"),
    wrongLogin("wrongLogin"),
    wrongServer("wrongServer"),
    serverBusy("serverBusy"),
    anotherInstance("anotherInstance"),
    oldClient("oldClient"),
    redirect("redirect");

    /**
     * Filled from values() on the first fromId call, keyed by id.
     */
    private static Map byId;
    private final String id;

    public String id(){
        return this.id;
    }

    /**
     * Returns the same value as id().
     */
    public String getCode(){
        return this.id;
    }

    public static ResultCode fromId(final String code){
        if (ResultCode.byId == null){
            ResultCode.byId = new HashMap();
            for (final ResultCode state : values()){
                ResultCode.byId.put(state.id(), state);
            }
        }
        final ResultCode result = (ResultCode) ResultCode.byId.get(code);
        // Unknown or null ids map to unknown: fromId("redirect") gives redirect, and fromId("x")
        // gives unknown.
        return (result == null) ? unknown : result;
    }

    private ResultCode(final String id){
        this.id = id;
    }
}
