/*
 * Fixed ConnectionInfo used for XML serialization. Every plain query returns a constant. The
 * XMPP-only methods assert false and, with assertions off, return null or false or do nothing.
 */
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

    /**
     * Only isPersistent, isValid and isActive answer true; every other non-asserting boolean query
     * answers false.
     */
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
        // With assertions off this returns null, and getNode passes that null on.
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
        return null;
    }

    public ServerName getChild() {
        // getRootNode reaches this method, so it gets null with assertions off.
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
        // With assertions off the element is left unchanged; detectHud reaches this method.
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
    }

    public void handleError(VersionStamp event) {
        // handleError and handleResult ignore the stamp with assertions off. setEndTime routes to
        // handleError and setStartTime to handleResult.
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
    }

    public void handleResult(VersionStamp event) {
        assert false : "Should be never called on XML serialization, " +
                "this method only for XMPP protocol";
    }

    public long getTimeout() {
        // Both timeout and offset are -1, and getEndTime returns this same value.
        return -1;
    }

	@Override
	public long getOffset() {
		return -1;
	}

    public boolean isEmptyStanza() {
        // isAtLeastBuild2141 and isAtLeastBuild2165 reach this method and the next, so with
        // assertions on those build checks throw AssertionError.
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

    // ConnectionInfo under its interface names; each answers like the stub method it calls.

    public boolean isHud() {
        return isEnabled();
    }

    public boolean isMobileHud() {
        return isSecure();
    }

    public boolean isUnsupported() {
        return isClosed();
    }

    public boolean isAtLeastBuild2123() {
        return isPending();
    }

    public boolean isBelowBuild2883() {
        // The below-2883 check answers false through isReady.
        return isReady();
    }

    public boolean isAtLeastBuild2825() {
        return isRemote();
    }

    public ServerName getNode() {
        return getParent();
    }

    public ServerName getRootNode() {
        return getChild();
    }

    public boolean isSupported() {
        // isSupported answers true through isPersistent.
        return isPersistent();
    }

    public boolean isAtLeastBuild2141() {
        return isEmptyStanza();
    }

    public long getEndTime() {
        return getTimeout();
    }

    public boolean isAtLeastBuild2165() {
        return isRoster();
    }

    public boolean isDisabledFeature() {
        return isFrom();
    }

    public boolean isCompressionEnabled() {
        return isTo();
    }

    public boolean isAtLeastBuild2174() {
        return isSubscribed();
    }

    public boolean isAtLeastBuild2272() {
        return isDelayed();
    }

    public boolean isAtMostBuild2870() {
        // The two at-most checks answer true, while every at-least check answers false or asserts.
        return isValid();
    }

    public boolean isAtMostBuild2929() {
        return isActive();
    }

    public boolean isAtLeastBuild2928() {
        return isEncrypted();
    }

    public void detectHud(XmlElement element) {
        writeAttributes(element);
    }

    public void setEndTime(VersionStamp stamp) {
        handleError(stamp);
    }

    public void setStartTime(VersionStamp stamp) {
        handleResult(stamp);
    }
}
