/*
 * Parser for "registry" events. It creates RegistryEvent objects and fills them by first applying
 * the superclass fields, then copying eight optional attributes: cause, channel, channeldriver,
 * channeltype, domain, status, user and username. Each value passes through passThrough with its
 * key before its setter is called, and a null from getAttribute leaves that field untouched.
 */
package server;

import java.util.Map;

/**
 * Parses registry events.
 */
public class RegistryEventParser extends MessageEventParser {

    /**
     * The event name.
     */

    public static final String NAME = "registry";

    public String getEventName() {
        return NAME;
    }

    public RegistryEvent createEvent(Object helper) {
        return new RegistryEvent(helper);
    }

    public void readAttributes(RegistryEvent event, Map attributeMap,
            EventCounter counter) {
        // The super qualifier avoids this class's own populateEventFields, which would loop
        // straight back into readAttributes.
        super.populateEventFields(event, attributeMap, counter);

        String cause;

        // The third argument is true for cause, channeltype, domain, status and username, and
        // false for channel, channeldriver and user; what it changes is decided inside
        // getAttribute.
        if ((cause = getAttribute(attributeMap, "cause", true, counter)) != null) {
            event.setCause(passThrough(cause, "cause"));
        }

        String channel;

        if ((channel = getAttribute(attributeMap, "channel", false, counter)) != null) {
            event.setChannel(passThrough(channel, "channel"));
        }

        String channelDriver;

        if ((channelDriver = getAttribute(attributeMap, "channeldriver", false,
                counter)) != null) {
            event.setChannelDriver(passThrough(channelDriver, "channeldriver"));
        }

        String channelType;

        if ((channelType = getAttribute(attributeMap, "channeltype", true,
                counter)) != null) {
            event.setChannelType(passThrough(channelType, "channeltype"));
        }

        String domain;

        if ((domain = getAttribute(attributeMap, "domain", true, counter)) != null) {
            event.setDomain(passThrough(domain, "domain"));
        }

        String status;

        if ((status = getAttribute(attributeMap, "status", true, counter)) != null) {
            event.setStatus(passThrough(status, "status"));
        }

        String user;

        if ((user = getAttribute(attributeMap, "user", false, counter)) != null) {
            event.setUser(passThrough(user, "user"));
        }

        String userName;

        if ((userName = getAttribute(attributeMap, "username", true, counter)) != null) {
            event.setUsername(passThrough(userName, "username"));
        }
    }

    public void populateEventFields(SessionEvent event, Map attributeMap,
            EventCounter counter) {
        // The event must be a RegistryEvent, or this cast throws ClassCastException.
        readAttributes((RegistryEvent) event, attributeMap, counter);
    }

}
