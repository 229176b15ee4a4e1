/*
 * Holds one phone-number rewrite rule: a compiled regular expression, a replacement string and a
 * description. A rule is loaded from strings, from an XML element's match, replace and description
 * attributes, or from a binary stream. It is written back in the same pattern, replacement,
 * description order.
 */
package server;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberRewriteRule {

    public final static NamePair RULE_NAME = new NamePair("urn:com.ixtanex:hud", "rule"); 

    public final String description;
    public final Pattern pattern;
    public final String replacement;

    public NumberRewriteRule(final String pattern, final String replacement, final String description) {
        // Compiling here makes a bad pattern fail when the rule is built, not when a number is
        // normalized.
        this.pattern = Pattern.compile(pattern);
        this.replacement = replacement;
        this.description = description;
    }

    public NumberRewriteRule(XmlElement ruleElement) {
        this(ruleElement.getAttribute("match"), ruleElement.getAttribute("replace"), ruleElement.getAttribute("description"));
    }

    public static NumberRewriteRule readRule(StreamDataReader r) throws IOException {
        final String pattern = r.readUTF();
        final String replace = r.readUTF();
        final String desc = r.readUTF();

        return new NumberRewriteRule(pattern, replace, desc);
    }

    public void write(ProtocolWriter w) throws IOException {
        w.writeUTF(pattern.pattern());
        w.writeUTF(replacement);
        w.writeUTF(description);
    }

    public void writeXml(XmlWriter w) {
        w.openElement(RULE_NAME.name)
                .attribute("match", (CharSequence) pattern.pattern())
                .attribute("replace", (CharSequence) replacement)
                .attribute("description", (CharSequence) description)
                .closeDocument();
    }

    public String normalizeNumber(String number) {
        assert StringUtils.isNumeric(number) : "this rule only for clean phone numbers";
        // The check is repeated after the assert so that non-numeric input still returns null when
        // assertions are off.
        if (StringUtils.isNumeric(number)) {
            Matcher m = pattern.matcher(number);
            // The whole number must match; pattern 1(\d{10}) with replacement $1 turns 15551234567
            // into 5551234567.
            if (m.matches()) {
                return m.replaceAll(replacement);
            }
        }
        return null;
    }
}
