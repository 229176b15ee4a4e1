/*
 * Base for expressions that apply an operation to a list of argument expressions. The create
 * method picks a subclass by argument count, and simplification is left to the operation.
 */
package server;

import java.util.List;

abstract class ListExpression extends Expression {

    public static ListExpression create(final Operations op, final List args) {
        assert op != null;
        assert args != null;
        op.setArgs(args);
        final int N = args.size();
        // Counts the operation does not support, and counts above four, get the general compound
        // form. For example, two supported args yield a PairTerm and five yield a
        // CompoundExpression.
        if (!op.isSupported(N)) {
            return new CompoundExpression(op, args);
        } else {
            switch (N) {
                case 0: return new NullaryTerm(op);
                case 1: return new WrapperTerm(op, (Expression) args.get(0));
                case 2: return new PairTerm(op, args);
                case 3: return new TripleTerm(op, args);
                case 4: return new CompositeFunction(op, args);
                default: return new CompoundExpression(op, args);
            }
        }
    }

    /**
     * True only when every argument is constant. An empty list counts as ready, and with
     * assertions off so does a null array.
     */
    protected static boolean allReady(final Expression... parms) {
        assert parms != null;
        if (parms == null) {
            return true;
        }
        for (final Expression parm : parms) {
            assert parm != null;
            if (!parm.constant) {
                return false;
            }
        }
		return true;
	}

    protected static boolean allReadyIterable(final Iterable parms) {
        assert parms != null;
        if (parms == null) {
            return true;
        }
        for (final Object object : parms) {
            // Each element must be an Expression or the cast fails.
            final Expression parm = (Expression)object;
			assert parm != null;
            if (!parm.constant) {
                return false;
            }
		}
		return true;
	}

    protected ListExpression(final Operations op, final boolean hasConstantsOnly) {
        super(hasConstantsOnly);
        assert op != null;
        target = op;
    }

    @Override
    public abstract boolean isTrueish();

    protected final Operations target;

    @Override
    public Expression simplify() {
        return target.simplify(this);
    }

}
