package server;

/**
 * All state is static, so there is one cursor for the whole process. Callers must not interleave
 * init/next/push/pop from separate parses.
 */
final class Tokenizer {
	/** The indicator for decimal tokens. */
	public static final char DECIMAL_TYPE = 'd';
	/** The indicator for the end of source. */
	public static final char END_TYPE = 'E';
	/** The indicator for identifier tokens. */
	public static final char IDENTIFIER_TYPE = 'I';
	/** The indicator for integer tokens. */
	public static final char INTEGER_TYPE = 'i';
	/** The indicator for reference tokens. */
	public static final char REFERENCE_TYPE = 'R';
	/** The constant representing a backspace character. */
	private static final char BACKSPACE_CHAR = '\b';
	/** The constant representing a comma character. */
	public static final char COMMA = ',';
	/** The constant representing a '#' character. */
	public static final char HASH = '#';
	/** The constant representing a close paren character. */
	public static final char CLOSE_PAREN = ')';
	/** The constant representing a close bracket character. */
	public static final char CLOSE_BRACKET = ']';
	/** The constant representing an open bracket character. */
	public static final char OPEN_BRACKET = '[';
	/** The constant representing an open paren character. */
	public static final char OPEN_PAREN = '(';
	/** The constant representing a slash character. */
	public static final char SLASH = '/';
	/** The constant representing a '@' character. */
	public static final char AT = '@';
	/**
	 * the indicator for tokens introduced by a '!' character.
	 */
	public static final char BANG = '!';
	/**
	 * the source string.
	 */
	static String source;
	/**
	 * the array of character flags used in character recognition.
	 */
	private static final int[] charFlags;
	/**
	 * the array of parse states.
	 */
	private static final ParseState[] states;
	/**
	 * the value of the current token.
	 */
	static String value;
	/**
	 * the current character position in the source.
	 */
	static int pos;
	/**
	 * the end position of the current token in the source.
	 */
	static int end;
	/**
	 * the length of the source string.
	 */
	static int length;
	/**
	 * the type of the current token.
	 */
	static char tokenType;
	/**
	 * the depth of nested streams.
	 */
	private static int depth;
	/**
	 * Bit flags that combine per character. Letters also get bit 8, which has no constant.
	 */
	private static final int FLAG_DELIM = 4;
	private static final int FLAG_DIGIT = 1;
	private static final int FLAG_HEX = 64;
	private static final int FLAG_IDENT = 16;
	private static final int FLAG_NAME = 32;
	private static final int FLAG_SPACE = 2;

	static {
		// The table covers chars 0-255 only. The isX methods send higher chars to Character checks
		// instead.
		charFlags = new int[256];
		// Nesting is limited to 64 levels: push() at depth 64 indexes past the array.
		states = new ParseState[64];
		for (int i = 0; i < states.length; i++) {
			states[i] = new ParseState();
		}
		depth = 0;
		for (int i = 0; i < charFlags.length; i++) {
			char c = (char) i;
			int fd = 0;
			if (Character.isLetter(c)) {
				// letter flag
				fd |= 8;
			}
			if (Character.isDigit(c)) {
				fd |= Tokenizer.FLAG_DIGIT | Tokenizer.FLAG_HEX;
			}
			if (Character.isWhitespace(c)) {
				fd |= Tokenizer.FLAG_SPACE;
			}
			// Hex covers the digits plus A-F in either case.
			char upper = Character.toUpperCase(c);
			if (('A' <= upper) && (upper <= 'F')) {
				fd |= Tokenizer.FLAG_HEX;
			}
			if (Character.isLetter(c) || Character.isDigit(c) || (c == '_')) {
				fd |= Tokenizer.FLAG_IDENT;

			}
			if (c == '_') {
				fd |= Tokenizer.FLAG_IDENT;
			}
			if (Character.isLetter(c)) {
				fd |= Tokenizer.FLAG_NAME;
			}
			if (c == '_') {
				fd |= Tokenizer.FLAG_NAME;
			}
			if (c == '.') {
				fd |= Tokenizer.FLAG_NAME;
			}
			if (c == '-') {
				fd |= Tokenizer.FLAG_NAME;
			}
			if (c == ':') {
				fd |= Tokenizer.FLAG_NAME;
			}
			if (c == '*') {
				fd |= Tokenizer.FLAG_NAME;
			}
			if (Character.isDigit(c)) {
				fd |= Tokenizer.FLAG_NAME;
			}
			if (c == '[') {
				fd |= Tokenizer.FLAG_DELIM;
			}
			if (c == '@') {
				fd |= Tokenizer.FLAG_DELIM;
			}
			if (c == '/') {
				fd |= Tokenizer.FLAG_DELIM;
			}
			if (c == '#') {
				fd |= Tokenizer.FLAG_DELIM;
			}
			if (c == ']') {
				fd |= Tokenizer.FLAG_DELIM;
			}
			if (c == '(') {
				fd |= Tokenizer.FLAG_DELIM;
			}
			if (c == ')') {
				fd |= Tokenizer.FLAG_DELIM;
			}
			if (c == ',') {
				fd |= Tokenizer.FLAG_DELIM;
			}
			charFlags[i] = fd;
		}
	}

	/**
	 * Returns the double value of the current token. This value must be of
	 * <code>INTEGER_TYPE</code> or <code>DECIMAL_TYPE</code>.
	 * 
	 * @return the double value of the current token.
	 * @see #stringValue()
	 */
	public static final double doubleValue() {
		return Double.parseDouble(Tokenizer.stringValue());
	}

	/**
	 * Returns the identifier.
	 * 
	 * @return the identifier.
	 * @see #IDENTIFIER_TYPE
	 * @see #REFERENCE_TYPE
	 */
	public static final String getIdentifier() {
		return Tokenizer.value;
	}

	/**
	 * Check if the source has any (more) tokens.
	 * 
	 * @return <code>true</code> if the current parsing point is prior to the
	 *         end.
	 */
	public static final boolean hasMore() {
		return Tokenizer.end < Tokenizer.length;
	}

	/**
	 * Initialize the parser with the specified source string.
	 * 
	 * @param source
	 *            the source string for the parser.
	 */
	public static final void init(String source) {
		Tokenizer.source = source;
		Tokenizer.length = source.length();
		Tokenizer.pos = 0;
		Tokenizer.end = 0;
		Tokenizer.parse();
	}

	/**
	 * Returns the integer value of the current token. This value must be of
	 * <code>INTEGER_TYPE</code>.
	 * 
	 * @return the integer value of the current token.
	 * @see #stringValue()
	 */
	public static final int intValue() {
		// A leading "0" without "0x" is parsed as plain decimal, so "010" gives 10 rather than
		// decode's octal 8. A leading '-' goes to decode, so "-0x10" gives -16.
		String string = Tokenizer.stringValue();
		if (string.startsWith("0") && !string.startsWith("0x")) {
			return Integer.parseInt(string);
		}
		return Integer.decode(string).intValue();
	}

	/**
	 * Check if the specified character is a digit.
	 * 
	 * @param c
	 *            the character to check.
	 * @return <code>true</code> if the specified character is a digit.
	 */
	private static final boolean isDigit(final char c) {
		// Chars above 255 lie outside the flag table and use Character.isDigit.
		if (c > 255) {
			return Character.isDigit(c);
		}
		return (charFlags[c] & Tokenizer.FLAG_DIGIT) != 0;
	}

	/**
	 * Check if the specified character is a hex digit character.
	 * 
	 * @param c
	 *            the character to check.
	 * @return <code>true</code> if the specified character is a hex digit
	 *         character.
	 */
	private static final boolean isHexDigit(final char c) {
		if (c > 255) {
			return Character.isDigit(c);
		}
		return (charFlags[c] & Tokenizer.FLAG_HEX) != 0;
	}

	/**
	 * Check if the specified character is valid in an identifier.
	 * 
	 * @param c
	 *            the character to check.
	 * @return <code>true</code> if the specified character is valid in an
	 *         identifier.
	 */
	private static final boolean isIdentChar(final char c) {
		if (c > 255) {
			return Character.isLetter(c) || Character.isDigit(c);
		}
		return (charFlags[c] & Tokenizer.FLAG_IDENT) != 0;
	}

	/**
	 * Check if the specified character is valid in a name.
	 * 
	 * @param c
	 *            the character to check.
	 * @return <code>true</code> if the specified character is valid in a name.
	 */
	private static final boolean isNameChar(final char c) {
		if (c > 255) {
			return Character.isLetter(c) || Character.isDigit(c);
		}
		return (charFlags[c] & Tokenizer.FLAG_NAME) != 0;
	}

	/**
	 * Check if the specified character is a valid delimiter.
	 * 
	 * @param c
	 *            the character to check.
	 * @return <code>true</code> if the specified character is a valid delimiter.
	 */
	private static final boolean isDelimiter(final char c) {
		// No char above 255 is ever a delimiter.
		if (c > 255) {
			return false;
		}
		return (charFlags[c] & Tokenizer.FLAG_DELIM) != 0;
	}

	/**
	 * Returns the long value of the current token. This value must be of
	 * <code>INTEGER_TYPE</code>.
	 * 
	 * @return the long value of the current token.
	 * @see #stringValue()
	 */
	public static final long longValue() {
		// Unlike intValue(), there is no leading-zero rule here, so Long.decode reads "010" as
		// octal 8.
		return Long.decode(Tokenizer.stringValue());
	}

	/**
	 * Advance to the next token
	 * 
	 * @returns <code>true</code> if another token is available.
	 */
	public static final boolean next() {
		// At the end it returns false and leaves the current token as it was.
		if (!Tokenizer.hasMore()) {
			return false;
		}
		Tokenizer.pos = Tokenizer.end;
		Tokenizer.parse();
		return true;
	}

	/**
	 * Dispatcher to parse the current position.
	 */
	private static final void parse() {
		if (Tokenizer.pos < Tokenizer.length) {
			final char ch = Tokenizer.source.charAt(Tokenizer.pos);
			// A '-' always starts a number token, even with no digit after it.
			if (Tokenizer.isDigit(ch) || (ch == '-')) {
				Tokenizer.parseNumber();
			} else if (Tokenizer.isDelimiter(ch)) {
				// A delimiter's token type is the character itself, e.g. ',' gives tokenType ','.
				Tokenizer.tokenType = ch;
				Tokenizer.end = Tokenizer.pos + 1;
			} else {
				Tokenizer.parseSymbol();
			}
		} else {
			// Past the end the token is END_TYPE with an empty span.
			Tokenizer.tokenType = Tokenizer.END_TYPE;
			Tokenizer.end = Tokenizer.pos;
		}
	}

	/**
	 * Parse a numeric token.
	 */
	private static final void parseNumber() {
		// Expects end == pos on entry. "0x1F" or "-0x1F" becomes a hex INTEGER_TYPE token, and
		// value keeps the prefix and sign.
		Tokenizer.end = Tokenizer.pos;
		Tokenizer.tokenType = Tokenizer.INTEGER_TYPE;

		if (Tokenizer.source.charAt(Tokenizer.end) == '-') {
			Tokenizer.end++;
		}
		if ((Tokenizer.end < Tokenizer.length) && (Tokenizer.source.charAt(Tokenizer.end) == '0')) {
			if (((Tokenizer.end + 1) < Tokenizer.length) && (Tokenizer.source.charAt(Tokenizer.end + 1) == 'x')) {
				Tokenizer.end += 2;
				while ((Tokenizer.end < Tokenizer.length) && Tokenizer.isHexDigit(Tokenizer.source.charAt(Tokenizer.end))) {
					Tokenizer.end++;
				}
				Tokenizer.value = Tokenizer.source.substring(Tokenizer.pos, Tokenizer.end);
				return;
			}
		}
		// "12.5" gives DECIMAL_TYPE. "1.2.3" hits a second '.', so it is re-read from the start as
		// a symbol; name chars include '.' and digits, so it becomes the identifier "1.2.3".
		while (Tokenizer.end < Tokenizer.length) {
			final char pp = Tokenizer.source.charAt(Tokenizer.end);
			if (Tokenizer.isDigit(pp)) {
				Tokenizer.end++;
			} else if (pp == '.') {
				// a second decimal point makes it a symbol instead
				if (Tokenizer.tokenType == Tokenizer.DECIMAL_TYPE) {
					Tokenizer.end = Tokenizer.pos;
					Tokenizer.parseSymbol();
					return;
				}
				Tokenizer.tokenType = Tokenizer.DECIMAL_TYPE;
				Tokenizer.end++;
			} else {
				break;
			}
		}
		Tokenizer.value = Tokenizer.source.substring(Tokenizer.pos, Tokenizer.end);
	}

	/**
	 * Parse a symbolic token: an identifier, a '%' reference or a '!' token.
	 */
	private static final void parseSymbol() {
		// Expects end == pos on entry. A first char that is neither an identifier char nor '%',
		// '!' or '*' throws FormatException.
		boolean isRef = false;
		boolean isQuery = false;
		boolean isTable = false;

		char ch = Tokenizer.source.charAt(Tokenizer.end);
		if (!Tokenizer.isIdentChar(ch)) {
			if (ch == '%') {
				isRef = true;
			} else if (ch == '!') {
				isQuery = true;
			} else if (ch == '*') {
				isTable = true;
			} else {
				throw new FormatException("illegal character - " + ch);
			}
		}
		// The first char is always consumed, even '%', '!' or '*'. The scan then stops at the
		// first non-name char.
		Tokenizer.end = Tokenizer.pos + 1;
		while (Tokenizer.end < Tokenizer.length) {
			ch = Tokenizer.source.charAt(Tokenizer.end);
			// Inside a reference a '%' is allowed, so "%a%b" gives value "a%b".
			if (Tokenizer.isNameChar(ch) || (isRef && (ch == '%'))) {
				Tokenizer.end++;
			} else {
				break;
			}
		}
		if (isRef) {
			Tokenizer.tokenType = Tokenizer.REFERENCE_TYPE;
			// Reference and '!' values drop the leading marker, e.g. "!x" gives tokenType '!' and
			// value "x".
			Tokenizer.value = Tokenizer.source.substring(Tokenizer.pos + 1, Tokenizer.end);
		} else if (isQuery) {
			Tokenizer.tokenType = Tokenizer.BANG;
			Tokenizer.value = Tokenizer.source.substring(Tokenizer.pos + 1, Tokenizer.end);
		} else {
			Tokenizer.tokenType = Tokenizer.IDENTIFIER_TYPE;
			Tokenizer.value = Tokenizer.source.substring(Tokenizer.pos, Tokenizer.end);
		}
	}

	/**
	 * Restores the parser state saved by the most recent nested source.
	 */
	public static final void pop() {
		// Must pair with an earlier push(). depth counts the open nested levels.
		Tokenizer.depth--;
		Tokenizer.states[Tokenizer.depth].pop();
	}

	/**
	 * Scans from the current position up to the next comma or slash outside
	 * brackets, or an unmatched closing bracket, skipping quoted text, and
	 * enters the scanned text as a nested source.
	 * 
	 * @exception FormatException
	 *                when the brackets do not match.
	 */
	public static final void push() {
		// Example: at "a(b,c),d" the scan stops at the second ',' and the nested source is
		// "a(b,c)". Commas and slashes inside brackets do not stop it.
		final int pposStart = Tokenizer.pos;
		int pendingBrackets = 0;
		int pendingParens = 0;
		SCAN: while (Tokenizer.pos < Tokenizer.length) {
			final char ppp = Tokenizer.source.charAt(Tokenizer.pos);
			switch (ppp) {
			case '\'':
				Tokenizer.pos++;
				while ((Tokenizer.pos < Tokenizer.length) && (Tokenizer.source.charAt(Tokenizer.pos) != '\'')) {
					Tokenizer.pos++;
				}
				if (Tokenizer.pos >= Tokenizer.length) {
					break SCAN;
				}
				break;
			case OPEN_PAREN:
				++pendingParens;
				break;
			case CLOSE_PAREN:
				if (pendingParens == 0) {
					break SCAN;
				}
				--pendingParens;
				break;
			case COMMA:
			case SLASH:
				if ((pendingParens == 0) && (pendingBrackets == 0)) {
					break SCAN;
				}
				break;
			case OPEN_BRACKET:
				++pendingBrackets;
				break;
			case CLOSE_BRACKET:
				if (pendingBrackets == 0) {
					break SCAN;
				}
				--pendingBrackets;
				break;
			default:
				break;
			}
			Tokenizer.pos++;
		}
		// Unbalanced ( or [ left open at the end of text throws, with the stop position in the
		// message.
		if ((pendingParens != 0) || (pendingBrackets != 0)) {
			throw new FormatException("Brackets count do not match. pos=" + Tokenizer.pos);
		}
		// Runs at the stop position, so the outer level's current token is the stopping delimiter,
		// or END_TYPE at the end of text, when enter() is called.
		Tokenizer.parse();
		enter(Tokenizer.source, pposStart, Tokenizer.pos);
	}

	/**
	 * Enter a new parsing context. This pushes the state of current parser, and
	 * the setting up the parser for a new source string.
	 * 
	 * @param source
	 *            the source string for the parser.
	 * @param startp
	 *            the start of the nested source.
	 * @param endp
	 *            the end of the nested source.
	 */
	private final static void enter(String source, int startp, int endp) {
		// The slot at the current depth is used before depth is raised, so pop() decrements first
		// to reach the same slot.
		Tokenizer.states[Tokenizer.depth].push();
		Tokenizer.depth++;
		Tokenizer.init(source.substring(startp, endp));
	}

	/**
	 * Returns the string value of the current token.
	 * 
	 * @return the string value of the current token.
	 */
	public static final String stringValue() {
		return Tokenizer.value.toString();
	}

	/**
	 * No instances of this class can be created.
	 * 
	 */
	private Tokenizer() {
		super();
	}
}
// End Tokenizer
