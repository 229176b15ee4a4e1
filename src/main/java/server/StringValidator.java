/*
 * Static checks on strings used as names, urls, ports, passwords, hex codes, file names and email
 * addresses; most assert a non-null argument.
 */
package server;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class StringValidator extends StringBase {

	public static boolean isValidDomainLabel(final String id) {
		assert id != null;
		final String aValue = id.trim();
		if (aValue.length() == 0) {
			return false;
		}
		for (int i = 0; i < aValue.length(); i++) {
			final char text = aValue.charAt(i);
			// Character.isLetterOrDigit accepts any Unicode letter or digit, so hyphens are
			// rejected but non-ASCII letters pass; " a.b2 " passes after trimming.
			if (Character.isLetterOrDigit(text) || (text == '.')) {
				continue;
			}
			// wrong char, return
			return false;
		}

		return true;
	}

	public static boolean isFilled(final String in) {
		assert in != null;
		return !StringUtils.isBlank(in);
	}

	public static boolean isValidUrl(final String link) {
		assert link != null;
		try {
			// Only a malformed url turns into false.
			new URL(link);
			return true;
		} catch (final MalformedURLException e) {
			return false;
		}
	}

	public static boolean isValidPort(final int port) {
		// Accepts 11 through 65535.
		return (port > 10) && (port < 65536);
	}

	public static boolean hasContent(final String string) {
		assert string != null;
		return !StringUtils.isBlank(string);
	}

	public static boolean isStrongPassword(final String value) {
		assert value != null;
		boolean
		containsUpper = false,
		containsLower = false,
		containsDigit = false,
		containsOneOf = false;
		// For example "Abcde1!" passes, while "abcde1!" fails for lack of an uppercase letter.
		if (value.length() < 6) {
			return false;
		}
		for (char upper = 'A'; upper <= 'Z'; upper++) {
			if (value.indexOf(upper) != -1) {
				containsUpper = true;
				break;
			}
		}
		for (char lower = 'a'; lower <= 'z'; lower++) {
			if (value.indexOf(lower) != -1) {
				containsLower = true;
				break;
			}
		}
		for (char digit = '0'; digit <= '9'; digit++) {
			if (value.indexOf(digit) != -1) {
				containsDigit = true;
				break;
			}
		}
		final String specialSymbols = new String("!@#$%^&*?~");
		for (int i = 0; (i < specialSymbols.length()) && !containsOneOf; i++) {
			containsOneOf = value.indexOf(specialSymbols.charAt(i)) != -1;
		}
		return containsUpper && containsLower && containsOneOf && containsDigit;
	}

	public static boolean isHexString(final String input) {
		assert input != null;
		if (input.length() != 6 && input.length() != 8) {
			return false;
		}
		for (int i = 0; i < input.length(); i++) {
			final char chr = input.charAt(i);
			// Only digits and uppercase A to F count, so "FF00AA" passes and "ff00aa" fails.
			final boolean isNumeric = (chr >= '0' && chr <= '9') || (chr >= 'A' && chr <= 'F');
			if (!isNumeric) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Matches letters or digits followed by a colon and an optional double slash, as in a scheme
	 * prefix.
	 */
	final public Pattern schemePattern =
		Pattern.compile("(\\p{Alnum})+(:)(//)?");

	public static final String MAILTO_PREFIX = "mailto:";

	public static boolean isValidFileName(final String value) {
		assert value != null;
		final String aValue = value.trim();
		if (aValue.length() == 0) {
			return false;
		}
		final String illegalChars = new String("\\/:*?\"<>|");

		// Any one of the nine characters backslash, slash, colon, asterisk, question mark, quote,
		// less-than, greater-than or bar fails the name.
		for (int i = 0; i < illegalChars.length(); i++) {
			if (aValue.indexOf(illegalChars.charAt(i)) != -1) {
				return false;
			}
		}
		return true;

	}

	public static String stripMailto(final String s) {
		assert s != null;
		// The prefix check is case-sensitive, so "mailto:x" loses its prefix but "MAILTO:x" is
		// returned as is.
		return s.startsWith(MAILTO_PREFIX) ? s.substring(MAILTO_PREFIX.length()) : s;
	}

	public static boolean isNotBlank(final String text) {
		assert text != null;
		return !StringUtils.isBlank(text);
	}

	public static boolean isNotEmptyString(final String in) {
		assert in != null;
		return !StringUtils.isBlank(in);
	}

	public static boolean isValidEmail(final String email) {
		assert email != null;
		final int N = email.length();
		final String value = email.toUpperCase();
		int countAt = 0;
		char c;
		String domain = "";

		for (int i = 0; i < N; i++) {
			c = value.charAt(i);
			if (((c < 'A') || (c > 'Z')) && (c != '-') && (c != '_') && (c != '@') && (c != '.')
				&& (c != '+') && (c != '?') && ((c < '0') || (c > '9'))) {
				return false;
			}
			if (c == '@') {
				if (i == 0) {
					return false;
				}
				domain = value.substring(i, N);
				++countAt;
			}
			if (countAt > 1) {
				return false;
			}
			// A question mark after the at sign ends the check early with true unless it directly
			// follows the at sign, so "a@b?x" passes here.
			if ((countAt == 1) && (c == '?') && (value.charAt(i - 1) != '@')) {
				return true;
			}
		}
		// An address fails if it has no at sign or its domain has no dot, and also if the domain
		// ends in a hyphen, underscore or dot.
		if (!((countAt == 0) || (domain.indexOf('.') == -1))) {
			if ((domain.charAt(domain.length() - 1) != '-') && (domain.charAt(domain.length() - 1) != '_')
				&& (domain.charAt(domain.length() - 1) != '.')) {
				return true;
			}
		}
		return false;
	}

	public static boolean isPresent(final String string) {
		assert string != null;
		return !StringUtils.isBlank(string);
	}

	public static boolean hasMinLength(final String value) {
		assert value != null;
		final int i = 4;
		// Passes for four or more characters.
		return !(value.length() < i);
	}

	private StringValidator() {

	}
}
