/*
 * Expression error whose no-argument and cause-only forms use a fixed generic message.
 */
package server;

public class ExpressionException extends FormattedException {

    private static final long serialVersionUID = 1L;

    public ExpressionException() {
        this(null);
    }

    public ExpressionException(Throwable cause) {
        this(cause, "Generic expression exception");
    }

    protected ExpressionException(Throwable cause, String message, Object... args) {
        // A null message becomes an empty string for the super call; with assertions on, the check
        // below then fails.
        super(cause, message != null ? message : "", args);
        assert message != null;
    }

}
