package server;

public class CheckedFormattedException extends Exception {
	private static final long serialVersionUID = 1L;

	public CheckedFormattedException() {
	}

	public CheckedFormattedException(final String detailMessage) {
		super(detailMessage);
		assert detailMessage != null;
	}

	public CheckedFormattedException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
		assert detailMessage != null;
		assert throwable != null;
	}

	public CheckedFormattedException(final Throwable throwable) {
		super(throwable);
		assert throwable != null;
	}

	public CheckedFormattedException(final Throwable throwable, final String format, final Object... objects) {
		// The message comes from String.format, so specifiers that don't match the arguments throw
		// IllegalFormatException here.
		super(String.format(format, objects), throwable);
	}
}
