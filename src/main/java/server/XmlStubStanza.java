package server;

/**
 * Connection info stub used for XML serialization; the XMPP-only methods must never be called on it.
 */
final class XmlStubStanza implements ConnectionInfo {
    public boolean isEnabled() {
        return false;
    }

    public boolean isSecure() {
        return false;
    }

    public boolean isPersistent() {
        return true;
    }

    public boolean isClosed() {
        return false;
    }

    public boolean isPending() {
        return false;
    }

    public ServerName getParent() {
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
        return null;
    }

    public ServerName getChild() {
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
        return null;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isRemote() {
        return false;
    }

    public void writeAttributes(XmlElement out) {
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
    }

    public void handleError(VersionStamp event) {
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
    }

    public void handleResult(VersionStamp event) {
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
    }

    public long getTimeout() {
        return -1;
    }

	@Override
	public long getOffset() {
		return -1;
	}

    public boolean isEmptyStanza() {
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
        return false;
    }

    public boolean isRoster() {
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
        return false;
    }

    public boolean isFrom() {
        return false;
    }

    public boolean isTo() {
        return false;
    }

    public boolean isSubscribed() {
        return false;
    }

	public boolean isDelayed() {
		return false;
	}

	public boolean isEncrypted() {
		return false;
	}
}
