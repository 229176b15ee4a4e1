package server;

/** The expression engine: the platform's functions are registered, then each expression is parsed and evaluated. */
public class ExpressionExample {
    /** The expression's value, or its error. */
    public static String evaluate(String source) {
        try {
            return TransactionScope.evaluate(TransactionScope.parse(source)).getValueType().asString();
        } catch (FormatException | ExpressionException e) {
            return "error: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
        }
    }

    public static void main(String[] args) {
        FunctionRegistry.registerAll();
        String[] sources = args.length > 0 ? args
                : new String[] {"sum(2,3)", "and(1,0)", "if(equals(2,2),yes,no)", "concat(a,b,c)", "and(1,", "foo(1)"};
        for (String source : sources) {
            System.out.println(source + " -> " + evaluate(source));
        }
    }
}
