/*
 * Abstract call target identified by an extension string and an optional server, with static
 * factories that pick a concrete subclass by caller type when reading from a stream, from
 * kind/value pairs, from a colon-separated encoded string or from XML. Writing goes the other way:
 * the kind comes first, then subclass-specific body or extras through the writeBody, writeExtra
 * and serializeExtra hooks. Equality, hashing and ordering use only the extension and the server.
 * Each instance also lazily caches CallerId labels for the empty name, "unknown" and the most
 * recently requested name.
 */
package server;

import java.io.IOException;
import java.util.List;

public abstract class Target extends OutboundWriter implements Comparable {

    /**
     * Shared sentinel targets, both built as plain ExtensionRule instances.
     */
    public static final Target UNKNOWN = new ExtensionRule("unknown");
    public static final Target BLOCKING = new ExtensionRule("blocking");
    public final String extension;
    /**
     * The empty and unknown labels are created once on first use; cachedLabel holds only the
     * latest other label requested.
     */
    private CallerId emptyLabel;
    private CallerId unknownLabel;
    private CallerId cachedLabel;

    /**
     * The caller type is read first and selects the subclass reader; any type not matched,
     * external included, is read as an ExtensionRule.
     */
    static Target readFrom(StreamDataReader iy) throws IOException {
        CallerType fc = CallerType.readFrom(iy);
        if (fc == CallerType.extensionType) {
            return ServerExtension.readFrom(iy);
        } else if (fc == CallerType.conferenceType) {
            return OriginalNumberExtension.readFrom(iy);
        } else if (fc == CallerType.applicationType) {
            return ApplicationTarget.readFrom(iy);
        } else if (fc == CallerType.queueType) {
            return ExtensionAddress.readFrom(iy);
        } else {
            return ExtensionRule.readFrom(iy);
        }
    }

    /**
     * Returns everything after the first colon, e.g. "sip:100" gives "100"; with assertions off
     * and no colon, indexOf gives -1 and the whole string comes back.
     */
    protected static String stripScheme(String cn) {
        assert cn != null;
        int p = cn.indexOf(':');
        assert p > 0;
        return cn.substring(p + 1);
    }

    /**
     * Constructor with extension setter.
     *
     */
    public Target(String extension) {
        assert extension != null;
        this.extension = extension;
    }

    public abstract CallerType getKind();

    public boolean isAnswered() {
        return false;
    }

    public boolean isTerminal() {
        return false;
    }

    /**
     * Order: a null argument sorts before this, targets without a server sort before those with
     * one, then servers are compared by name and finally extensions. When both servers are null, p
     * is 0 and the extensions decide.
     */
    public final int compareTarget(Target u) {
        if (u == null) {
            return 1;
        } else if (this.getServer() == null) {
            if (u.getServer() != null) {
                return -1;
            }
        } else if (u.getServer() == null) {
            return +1;
        }
        int p = this.getServer() == null ? 0 : this.getServer().compareName(u.getServer());
        if (p != 0) {
            return p;
        } else {
            return extension.compareTo(u.extension);
        }
    }

    /**
     * Targets are equal only when their runtime classes match exactly and both extension and
     * server are equal, two null servers counting as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Target other = (Target) obj;
        if (extension == null) {
            if (other.extension != null) {
                return false;
            }
        } else if (!extension.equals(other.extension)) {
            return false;
        }
        if (getServer() == null) {
            if (other.getServer() != null) {
                return false;
            }
        } else if (!getServer().equals(other.getServer())) {
            return false;
        }
        return true;
    }


    /**
     * @return the owning server
     */
    public ServerName getServer() {
        return null;
    }

    /**
     * Uses the same two fields as equals, so equal targets hash alike.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((extension == null) ? 0 : extension.hashCode());
        result = prime * result + ((getServer() == null) ? 0 : getServer().hashCode());
        return result;
    }

    /**
     * Writes the kind followed by the body.
     *
     * @param p
     * @throws IOException
     */
    @Override
    final void write(final PacketWriter p) throws IOException {
        // The kind goes first so readFrom can dispatch on it before the subclass reads its body.
        getKind().write(p);
        writeBody(p);
    }

    protected abstract void writeBody(final PacketWriter p) throws IOException;

    @Override
    public String toString() {
        return extension;
    }

    /**
     * @return the extension
     */
    public String getExtensionName() {
        return this.extension;
    }

    /**
     * True for a single non-digit character such as "A" or "*"; "5" and the empty string give
     * false.
     */
    public boolean isSingleLetter() {
        return (this.extension.length() == 1
                && !Character.isDigit(extension.charAt(0)));
    }

    public boolean isExtension() {
        return false;
    }

    public boolean isDefaultTarget() {
        return false;
    }

    public boolean isBlocking() {
        return false;
    }

    public boolean isApplication() {
        return false;
    }

    public boolean isPending() {
        return false;
    }

    /**
     * externalType maps to a new ExtensionRule; an unrecognized kind fails the assertion, or
     * returns null when assertions are off.
     */
    public static Target fromParts(String kind, String value) {
        assert kind != null;
        assert value != null;
        CallerType fc = CallerType.fromName(kind);
        if (fc == CallerType.extensionType) {
            return ServerExtension.parse(value);
        } else if (fc == CallerType.conferenceType) {
            return OriginalNumberExtension.getOrCreateLabel(value);
        } else if (fc == CallerType.applicationType) {
            return ApplicationTarget.parse(value);
        } else if (fc == CallerType.queueType) {
            return ExtensionAddress.parse(value);
        } else if (fc == CallerType.externalType) {
            return new ExtensionRule(value);
        } else {
            assert false;
            return null;
        }
    }

    /**
     * @param options
     * @return the encoded address string
     */
    public final String toEncodedString(ConnectionInfo options) {
        final Buffer buf = BufferFactory.allocateDefault();
        writeString(buf, options);
        return buf.toText();
    }

    /**
     * Layout is kind code, colon, server (left empty when there is none), colon, extension, then
     * any subclass extra, which parseString splits back apart on ':'.
     */
    public void writeString(Buffer buf, ConnectionInfo options) {
        buf.append(this.getKind().code);
        buf.append(':');
        final ServerName server = this.getServer();
        if (server != null) {
            server.appendTo(buf, options);
        }
        buf.append(':');
        buf.appendString(extension);
        writeExtra(buf);
    }

    /**
     * @param value encoded address string
     * @param options
     * @return the parsed address or null
     */
    public static Target parseString(String value, ConnectionInfo options) {
        // Null and empty input give null; the first character of the first colon-separated part,
        // '0' to '4', selects the subclass parser, and any other character gives null.
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        List parts = StringUtils.splitList(value, ':', true);
        switch (((String) parts.get(0)).charAt(0)) {
            case '0':
                return ApplicationTarget.fromList(parts, options);
            case '1':
                return OriginalNumberExtension.fromList(parts, options);
            case '2':
                return ServerExtension.fromList(parts, options);
            case '3':
                return ExtensionRule.fromList(parts, options);
            case '4':
                return ExtensionAddress.fromList(parts, options);
            default:
                return null;
        }
    }

    /**
     * Hook for subclasses to append fields after the extension; the default appends nothing.
     */
    protected void writeExtra(Buffer buf) {
    }

    /**
     * Writes the target to the given builder.
     *
     * @param l parent builder element
     */
    public final void serialize(XmlWriter l) {
        // Subclass extras are written before endElement so they end up inside the same element as
        // the kind, extension and server.
        this.getKind().saveTo(l);
        l.writeElement("ext", (CharSequence) extension);
        ServerName name = this.getServer();
        if (name != null) {
            l.writeElement("server", name);
        }
        serializeExtra(l);
        l.endElement();
    }

    protected void serializeExtra(XmlWriter l) {
    }

    /**
     * Reads a target from the given xml element.
     *
     * @return the parsed target
     */
    public static Target fromXml(XmlElement dm) {
        // A missing type attribute gives null; types not matched below fall back to ExtensionRule.
        final CallerType fc = CallerType.fromAttribute(dm);
        if (fc == null) {
            return null;
        } else if (fc == CallerType.extensionType) {
            return ServerExtension.fromExtensionXml(dm);
        } else if (fc == CallerType.conferenceType) {
            return OriginalNumberExtension.fromConferenceXml(dm);
        } else if (fc == CallerType.applicationType) {
            return ApplicationTarget.fromApplicationXml(dm);
        } else if (fc == CallerType.queueType) {
            return ExtensionAddress.fromQueueXml(dm);
        } else {
            return ExtensionRule.fromAttribute(dm);
        }
    }

    /**
     * Null or "" returns the shared empty label, "unknown" in any letter case returns the shared
     * unknown label, and any other name goes through the one-slot cache.
     */
    public CallerId getLabel(String label) {
        if (StringUtils.isEmpty(label)) {
            return getEmptyLabel();
        }
        if ("unknown".equalsIgnoreCase(label)) {
            return getUnknownLabel();
        }
        return getOrCreateLabel(label);
    }

    /**
     * Only one name is remembered, so alternating between two names creates a new CallerId on
     * every call; synchronization keeps the check and the replacement together per instance.
     */
    private synchronized CallerId getOrCreateLabel(String label) {
        if (this.cachedLabel == null) {
            this.cachedLabel = new CallerId(this, label);
        } else if (!label.equals(this.cachedLabel.name)) {
            this.cachedLabel = new CallerId(this, label);
        }
        return this.cachedLabel;
    }

    public synchronized CallerId getUnknownLabel() {
        if (this.unknownLabel == null) {
            this.unknownLabel = new CallerId(this, "unknown");
        }
        return this.unknownLabel;
    }

    public synchronized CallerId getEmptyLabel() {
        if (this.emptyLabel == null) {
            this.emptyLabel = new CallerId(this, "");
        }
        return this.emptyLabel;
    }

    /**
     * The cast means a non-Target argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object b) {
        return compareTarget((Target) b);
    }
}
