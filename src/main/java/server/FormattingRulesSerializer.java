/*
 * Serializer for ServerConfig records. After the base-class fields it reads and writes one UTF
 * string, location, and its equality check also compares sections. The overrides that take
 * AbstractEvent cast to ServerConfig and forward to the typed methods. One shared INSTANCE is
 * exposed.
 */
package server;

import java.io.IOException;

/**
 * Serializer for formatting rules records.
 *
 */
public class FormattingRulesSerializer extends ObjectSerializer {
    public static final FormattingRulesSerializer INSTANCE = new FormattingRulesSerializer();

    public void readFieldsFrom(final ServerConfig rules, RecordInput in, int version) throws IOException {
        // super.read runs the ObjectSerializer version, not the override below, so there is no
        // recursion. Base fields come first and location second, the same order writeFieldsTo
        // uses, so the stream stays aligned.
        super.read(rules, in, version);
        rules.location = in.readUTF();
    }

    public void writeFieldsTo(final ServerConfig rules, PacketWriter out) throws IOException {
        // Writing order must match readFieldsFrom: base fields first, then location.
        super.write(rules, out);
        out.writeUTF(rules.location);
    }

    protected boolean isEqualToRules(final ServerConfig thisRules, Object instance, boolean onlyKind) {
        if (thisRules == instance) return true;
        if (thisRules == null || instance == null) return false;
        // super.sameKind calls the base implementation, not this class's override, so the
        // comparison does not loop back here.
        if (!super.sameKind(thisRules, instance, onlyKind))
            return false;
        final ServerConfig that = (ServerConfig) instance;
        // Equal only when location and sections both match, where two nulls count as equal and a
        // single null counts as different. For example, location "a" against null gives false even
        // when the sections match.
        return !((thisRules.location == null)
                ? that.location != null
                : !thisRules.location.equals(that.location))
                && !((thisRules.sections == null)
                ? that.sections != null
                : !thisRules.sections.equals(that.sections));
    }

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public ServerConfig createEmpty() {
		return new ServerConfig();
	}

	@Override
	public String getEventName() {
		return "FormattingRules";
	}

	@Override
	protected boolean sameKind(AbstractEvent instance, Object to, boolean onlyKind) {
		// The kind check is replaced by the full field comparison, which runs the base kind check
		// first.
		return isEqualToRules((ServerConfig)instance, to, onlyKind);
	}

	@Override
	public void write(AbstractEvent vtt, PacketWriter out) throws IOException {
		writeFieldsTo((ServerConfig)vtt, out);
	}

	@Override
	public void read(AbstractEvent vtt, RecordInput in, int ver) throws IOException {
		readFieldsFrom((ServerConfig)vtt, in, ver);
	}
}
