/*
 * Turns raw dial strings and caller IDs into Targets and CallerIds. normalizeDialable keeps only
 * digits and a leading '*' or '+'. stripPrefix drops a one-character prefix for two extension
 * names, and PhoneNumberFormatter does the rest. resolveTarget then picks an intercom or voicemail
 * extension, a scheduled extension, UNKNOWN, BLOCKING or a new ExtensionRule. The class also
 * builds Local channel names whose device code comes from MAC prefixes; labels received in a
 * MapWrapper event are checked before the built-in prefixes. handleEvent is the only method that
 * replaces those labels, and it passes every other event to the formatter.
 */
package server;

import java.util.Iterator;
import java.util.Map;

public class ChannelNumberResolver extends StackedTask {
    private static final String BARGE_NAME = CallUtils.getBargeName();
    private static final String PREFIX_ONE = "1";
    private static final String PREFIX_TWO = "2";
    
    private static final String XFER_TO_HOLD = "xfer-to-hold";
    private static final String PREFIX_FOUR = "4";
    
    private final PhoneNumberFormatter formatter;
    /**
     * Every path into the formatter goes through here, so numbers are always normalized first. For
     * example "+1 (555) 010-9999" reaches format as "+15550109999".
     */
    public String resolveNumber(String hostUuid, CallDirection dir, String number) {
        return formatter.format(hostUuid, dir, normalizeDialable(number));
    }
    
    private String normalizeDialable(final String number) {
        if ( number == null ) return null;
        Buffer buf = BufferFactory.allocateDefault();
        for ( int i = 0; i < number.length(); ++i ) {
            char c = number.charAt(i);
            if ( Character.isDigit(c) ) {
                buf.append(c);
            } else if ( c == '*' && i == 0 ) { // leading '*' is kept
                buf.append(c);
            } else if ( c == '+' && i == 0 ) { // leading '+' is kept
                buf.append(c);
            } // else strip it
        }
        return buf.toStringAndRelease();
    }
    
    public String prefixDefault(String number) { return "1"+number; }
    
    /**
     * Stays null until the first MapWrapper event, and each such event replaces the whole map.
     * Keys are MAC prefixes and values are device codes; both are cast to String when read.
     */
    private Map prefixLabels;

    protected ChannelNumberResolver(Context c) {
        super(c);
        formatter = new PhoneNumberFormatter(c);
    }
    
    /**
     * For the barge extension a leading "1" or "2" is removed, so "1205" becomes "205". For
     * "xfer-to-hold" a leading "4" is removed, so "4101" becomes "101". With assertions off, a
     * hold number without the "4" is returned unchanged; with assertions on, it throws
     * AssertionError.
     */
    private String stripPrefix(String number, String extensionName) {
        if ( BARGE_NAME.equals(extensionName) ) {
            if ( number.startsWith(PREFIX_ONE) )
                return number.substring(PREFIX_ONE.length());
            if ( number.startsWith(PREFIX_TWO) )
                return number.substring(PREFIX_TWO.length());
        } else if ( XFER_TO_HOLD.equals(extensionName) ) {
            if ( number.startsWith(PREFIX_FOUR) )
                return number.substring(PREFIX_FOUR.length());
            else
                assert (false);
        }
        return number;
    }
    
    /**
     * Keeps only the non-digit, non-space characters, so "Ann 201" becomes "Ann".
     */
    private String stripDigitsAndWhitespace(String str) {
        Buffer buf = BufferFactory.allocateDefault();
        for ( int i = 0; i < str.length(); i++ ) {
            char c = str.charAt(i);
            if ( Character.isDigit(c)
                    || Character.isWhitespace(c) )
                continue;
            buf.append(c);
        }
        return buf.toStringAndRelease();
    }
    
    /**
     * When a non-default target's extension equals the formatted form of the name, the name is
     * taken to carry the number, and its digits and spaces are removed. A null or default target
     * returns the name untouched.
     */
    private String formatIfNotDefault(String location, CallDirection dir, Target target, String name) {
        if ( name == null )
            return null;
        if (target == null || target.isDefaultTarget()) {
            return name;
        }
        String formattedName = resolveNumber(location, dir, name);
        if (formattedName.equals(target.extension)) {
            return stripDigitsAndWhitespace(name);
        }
        return name;
    }
    
    /**
     * "<unknown>" must match exactly, while "unknown" matches in any case; either one makes the
     * caller id nameless.
     */
    private String sanitizedName(String location, CallDirection dir, String name, Target target) {
        String displayName = formatIfNotDefault(location, dir, target, name);
        if ("<unknown>".equals(displayName))
			return null;
        if ("unknown".equalsIgnoreCase(displayName))
			return null;
    
        return displayName;
    }
    
    public ApplicationTarget callMenuUrl() {
        return new ApplicationTarget(getServer(), "callMenu");
    }

    @Override
    public ServerName getPayload() {
        return getOwner().getSession();
    }
    
    public ApplicationTarget systemUrl() {
        return new ApplicationTarget(getServer(), "system");
    }
    
    /**
     * The caller id's name is formatted as if it were a number; an empty result gives UNKNOWN.
     */
    public Target targetFor(CallerId callerId) {
        assert callerId.number == null;
        if ( callerId.name == null ) {
            return Target.UNKNOWN;
        }
        String number = resolveNumber(getOwner().getLocation(),
                CallDirection.fromAsterisk, callerId.name);
        return StringUtils.isEmpty(number) ? Target.UNKNOWN
                : new ExtensionRule(number);
    }
    
    /**
     * The order of checks matters. Intercom and voicemail extensions win before the scheduler is
     * asked, and a scheduler hit returns the interned extension. Only then is an empty number
     * mapped to UNKNOWN and a blocked number to BLOCKING. Intern is called even for an empty
     * resolved number.
     */
    public Target resolveTarget(String location, CallDirection dir,
            String number, String extension) {
        if ( number == null )
            return Target.UNKNOWN;
        String resolvedNumber = resolveNumber(location, dir, stripPrefix(number, extension));
        ServerExtension target = ServerExtension.intern(getServer(), resolvedNumber);
        if ( target.intercom || target.voicemail ) {
            return target;
        }
        Object lookup = getOwner().getScheduler().get(target);
        if ( lookup != null )
            return target;
        if ( StringUtils.isEmpty(resolvedNumber) )
            return Target.UNKNOWN;
        if ( StringUtils.isBlockedNumber(resolvedNumber) )
            return Target.BLOCKING;
        
        return new ExtensionRule(resolvedNumber);
    }
    
    /**
     * A null extension matches neither special name, so the number keeps any prefix it has.
     */
    public CallerId resolveCallerId(String location, CallDirection dir,
        String name, String number) {
        // special case if we didn't provide enough info ( only a number to look up )
        if ( name == null && number != null ) {
            String[] parsed = ParseUtil.splitNameAddress(number);
            name = parsed[0];
            number = parsed[1];
        }
        Target target = resolveTarget(location, dir, number, null);
        name = sanitizedName(location,dir,name, target);
        return CallerId.of(target, name);
    }
    
    /**
     * The label map and the formatter are updated separately; onDeadChanged follows only the
     * formatter path.
     */
    public void handleEvent(SimpleEvent change) {
        if ( change instanceof MapWrapper ) {
            prefixLabels = ((MapWrapper)change).params;
        } else {
            formatter.handleEvent(change);
            onDeadChanged();
        }
    }
    
    /**
     * For example, device code "P" and scratch extension "7001" give "Local/P7001@hud-caller/n".
     */
    public String localChannelName(DeviceId device, ServerExtension scratch, boolean backToBack) {
        assert( device != null );
        assert( scratch != null );
        String deviceCode = deviceCode(device, backToBack);
        // local channel to the scratch extension in the hud-caller context
        return "Local/" + deviceCode + scratch.extension + "@hud-caller/n";
    }
    
    /**
     * Both back-to-back and a SIP device are required; otherwise the result is "OTHER". A
     * configured label beats the built-in table, so "0004F2ABCDEF" gives "P" only when no label
     * prefix matches it.
     */
    public String deviceCode(final DeviceId device, final boolean backToBack) {
        if ( !backToBack ) {
            return "OTHER";
        }
        if ( !StringUtils.equals("SIP", device.technology) ) {
            return "OTHER";
        }
        String code = lookupPrefixLabel(device.id);
        if ( code != null ) return code;
        if ( device.id.startsWith("00085D") )
            return "A";
        if ( device.id.startsWith("0004F2") )
            return "P";
        if ( device.id.startsWith("00E075") )
            return "P";
        if ( device.id.startsWith("000B82") )
            return "G";
        return "OTHER";
    }

    /**
     * The first entry whose key prefixes the MAC wins, so with overlapping prefixes the result
     * follows the map's iteration order.
     */
    private String lookupPrefixLabel(String mac) {
        if ( prefixLabels == null ) return null;
        for ( Iterator i = prefixLabels.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            final String prefix = (String)e.getKey();
            if ( mac.startsWith(prefix)) {
                return (String)e.getValue();
            }
        }
        return null;
    }
    
    public void sync() { dispatch( formatter.getFormatter() ); }
    
}
