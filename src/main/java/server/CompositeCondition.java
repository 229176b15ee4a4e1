/*
 * Combines its arguments into one UnionSet. Arguments that are already IntPredicateFunction are
 * added unchanged, and all others are wrapped in PermissionCheck; an empty argument list yields a
 * union of no parts.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;

public class CompositeCondition extends UpdateBuilderBase {

    public static final String NAME = "updateBuilder:U";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Variant applyVarargs(Variant... vc) {
        assert vc != null;
        Collection qualifiers = new ArrayList(vc.length);
        for (int i = 0; i < vc.length; i++) {
            Variant iq = vc[i];
            assert iq != null;
            if (iq instanceof IntPredicateFunction) {
                qualifiers.add((IntPredicateFunction) iq);
            } else {
                qualifiers.add(new PermissionCheck(iq));
            }
        }
        return new UnionSet(qualifiers);
    }

}
