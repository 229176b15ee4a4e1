/*
 * Tracks the address fields and status text of one resource from incoming typed messages, and
 * reports whether each message changed them. Address events fill four fields from one
 * slash-separated string, and channel events replace the status text. Five other message types are
 * accepted but never change anything.
 */
package server;

import java.util.List;

public class ResourceState {
  private String nodeName;
  private String domain;
  private String resource;
  private String subscriptionType;
  private String statusText;
  private boolean changed;
  private Boolean cachedFlag;

  /**
   * Types are tested in order and the first match decides; any unlisted type returns false.
   */
  public boolean apply(AbstractTypedMessage event) {
    if ((event instanceof SimpleMessage)) {
      return ignore((SimpleMessage)event);
    }

    if ((event instanceof ProxyEntity)) {
      return ignore((ProxyEntity)event);
    }

    if ((event instanceof ServerEventObject)) {
      return ignore((ServerEventObject)event);
    }

    if ((event instanceof NoticeMessage)) {
      return ignore((NoticeMessage)event);
    }

    if ((event instanceof HudVariableUserEvent)) {
      return ignore((HudVariableUserEvent)event);
    }

    if ((event instanceof UaeUserEvent)) {
      return applyAddress((UaeUserEvent)event);
    }

    if ((event instanceof ChannelEventWrapper)) {
      return applyStatus((ChannelEventWrapper)event);
    }
    return false;
  }

  private boolean applyStatus(ChannelEventWrapper event) {
    String s = event.getData();
    // Returns true only when the text differs; "x" followed by "x " counts as a change, because
    // trimming happens only in getStatusText.
    if (!StringUtils.equals(this.statusText, s)) {
      this.statusText = s;
      return true;
    }
    return false;
  }

  private boolean applyAddress(UaeUserEvent event) {
    // Data "a/b/c/d" gives nodeName a, domain b, resource c and subscriptionType d.
    List l = StringUtils.splitList(event.getData(), '/');
    String nodeName = (String)ListUtils.get(l, 0);
    String domain = (String)ListUtils.get(l, 1);
    String resource = (String)ListUtils.get(l, 2);
    String subscriptionType = nullIfEmpty((String)ListUtils.get(l, 3));
    boolean updated = false;
    // updated becomes true when any of the four fields differs from the stored one.
    updated |= !StringUtils.equals(this.nodeName, nodeName);
    updated |= !StringUtils.equals(this.domain, domain);
    updated |= !StringUtils.equals(this.resource, resource);
    updated |= !StringUtils.equals(this.subscriptionType, subscriptionType);

    // changed is set even when nothing differed, so hasChanged stays true after any address event.
    this.changed = true;
    this.nodeName = nodeName;
    this.domain = domain;
    this.resource = resource;
    this.subscriptionType = subscriptionType;
    return updated;
  }

  private String nullIfEmpty(String subscriptionType) {
    if (subscriptionType == null) {
      return null;
    }

    return subscriptionType;
  }

  private boolean ignore(HudVariableUserEvent event) {
    return false;
  }

  private boolean ignore(NoticeMessage event) {
    return false;
  }

  private boolean ignore(ServerEventObject event) {
    return false;
  }

  private boolean ignore(ProxyEntity event) {
    return false;
  }

  private boolean ignore(SimpleMessage event) {
    return false;
  }

  public String getNodeName() {
    return this.nodeName;
  }

  public String getDomain() {
    return this.domain;
  }

  public String getResource() {
    return this.resource;
  }

  public String getSubscriptionType() {
    return this.subscriptionType;
  }

  public boolean hasChanged() {
    // True after any address event, or while hasStatusText holds.
    return (this.changed) || (hasStatusText());
  }

  public boolean hasStatusText() {
    return !StringUtils.isEmpty(this.statusText);
  }

  public String getStatusText() {
    // The stored text is returned trimmed; null stays null.
    return this.statusText == null ? null : this.statusText.trim();
  }
}
