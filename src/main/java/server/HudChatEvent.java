/*
 * Counted request carrying a source and a target Variant, both asserted non-empty on construction;
 * createResult always returns the HUDChatEvent type.
 */
package server;

public class HudChatEvent extends CountedRequest {
  public static final EventType NAME = EventType.forName("HUDChatEvent");
  public final Variant source;

  public final Variant target;

  public HudChatEvent(Object gateway, Variant source, Variant target) {
    super(gateway);
    assert !JidUtils.isNullOrEmpty(source);
    assert target != null && !target.isEmpty();
    this.source = source;
    this.target = target;
  }

  @Override
  public EventType createResult() {
    return NAME;
  }

}
