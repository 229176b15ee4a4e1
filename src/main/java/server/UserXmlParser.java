package server;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a users file (the u3.xml of the PBX, or the server's cache copy of it written by
 * UserDirectory.writeXml) into a UserDirectory. A file that is missing or can't be parsed gives an
 * empty directory whose valid flag is false.
 */
public class UserXmlParser {
    private final File file;
    private final boolean cache;

    public UserXmlParser(File file, boolean cache) {
        this.file = file;
        this.cache = cache;
    }

    public UserDirectory parse() {
        final ServerName server = Config.INSTANCE_SERVER_ID.getValue();
        final UserDirectory directory = new UserDirectory(server);
        directory.currentTimestamp = file.lastModified();
        if (!file.isFile()) {
            return directory;
        }
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            final Document document = factory.newDocumentBuilder().parse(file);
            final Element root = document.getDocumentElement();
            if (cache) {
                // Only the cache copy carries the timestamps of the last merge.
                directory.listTimestamp = toLong(root.getAttribute("listTimestamp"));
                directory.sourceTimestamp = toLong(root.getAttribute("sourceTimestamp"));
            }
            final LinkedList invalid = new LinkedList();
            for (Iterator i = children(root, "user").iterator(); i.hasNext(); ) {
                final UserRecord user = readUser(directory, server, (Element) i.next());
                if (user != null && !user.isValid()) {
                    invalid.add(user);
                }
            }
            for (Iterator i = invalid.iterator(); i.hasNext(); ) {
                final UserRecord user = (UserRecord) i.next();
                Log.logSevere("user without extension dropped: " + user.account);
                directory.users.remove(user.account);
            }
            if (!cache) {
                directory.changed = directory.removeDuplicateExtensions();
            }
            directory.valid = true;
        } catch (Exception e) {
            Log.logError("unable to read " + file.getAbsolutePath(), e);
            directory.users.clear();
        }
        return directory;
    }

    private UserRecord readUser(UserDirectory directory, ServerName server, Element element) {
        final String username = value(element, "username");
        if (username == null) {
            return null;
        }
        final UserRecord user = directory.getOrCreate(new Jid(server, username));
        user.inHud = Boolean.parseBoolean(value(element, "inHUD"));
        user.password = value(element, "password");
        user.timestamp = cache ? toLong(value(element, "timestamp")) : directory.currentTimestamp;
        user.firstName = value(element, "firstName");
        user.lastName = value(element, "lastName");
        user.fullName = value(element, "fullName");
        final String email = element.getAttribute("email");
        if (email.length() > 0) {
            user.setEmail(email, "primary");
        }
        for (Iterator i = children(element, "email").iterator(); i.hasNext(); ) {
            final Element e = (Element) i.next();
            final String address = value(e, "address");
            user.setEmail(address != null ? address : text(e), e.getAttribute("label"));
        }
        final Element location = child(element, "location");
        if (location != null) {
            user.setLocation(value(location, "zip"), value(location, "mobile"), value(location, "smsGateway"));
        }
        final Element im = child(element, "im");
        if (im != null) {
            user.setProfile(value(im, "type"), value(im, "address"));
        }
        final Element extension = child(element, "extension");
        if (extension != null) {
            readExtension(user, extension);
        }
        return user;
    }

    private void readExtension(UserRecord user, Element element) {
        // The extension number is what ExtensionConfig keeps from construction.
        final ExtensionConfig channel = user.createChannel(value(element, "number"));
        channel.device = value(element, "device");
        channel.inboundPhone = value(element, "inboundPhone");
        channel.outboundCallerId = value(element, "outboundCallerId");
        channel.privateExtension = Boolean.parseBoolean(value(element, "private"));
        channel.visualOnly = Boolean.parseBoolean(value(element, "visualOnly"));

        final Element queue = child(element, "queue");
        if (queue != null) {
            channel.queue = true;
            channel.autoLogoff = value(queue, "autoLogoff");
            channel.pressToAccept = Boolean.parseBoolean(value(queue, "pressToAccept"));
            channel.ignoreIfBusy = Boolean.parseBoolean(value(queue, "ignoreIfBusy"));
            channel.multipleCalls = Boolean.parseBoolean(value(queue, "multipleCalls"));
            channel.passwordRequired = Boolean.parseBoolean(value(queue, "passwordRequired"));
            channel.inBlastGroup = Boolean.parseBoolean(value(queue, "inBlastGroup"));
        }
        final Element ring = child(element, "ring");
        if (ring != null) {
            channel.ring = true;
            final String seconds = value(ring, "seconds");
            channel.seconds = seconds == null ? -1 : Integer.parseInt(seconds.trim());
            channel.ringType = value(ring, "type");
        }
        channel.forwarding = value(element, "forwarding");
        final Element directory = child(element, "directory");
        if (directory != null) {
            channel.nameDir = Boolean.parseBoolean(value(directory, "nameDir"));
            channel.companyDir = Boolean.parseBoolean(value(directory, "companyDir"));
        }
        final Element voicemail = child(element, "voicemail");
        if (voicemail != null) {
            final VoicemailSettings settings = new VoicemailSettings(value(voicemail, "box"));
            settings.password = value(voicemail, "password");
            settings.email = value(voicemail, "email");
            settings.pager = value(voicemail, "pager");
            settings.attachment = Boolean.parseBoolean(value(voicemail, "attachment"));
            settings.deleteWhenEmailed = Boolean.parseBoolean(value(voicemail, "deleteWhenEmailed"));
            settings.callReturn = Boolean.parseBoolean(value(voicemail, "callReturn"));
            settings.callOut = Boolean.parseBoolean(value(voicemail, "callOut"));
            channel.subConfig = settings;
        }
    }

    /**
     * A value is written either as an attribute or as a child element holding text; either is read.
     */
    private static String value(Element element, String name) {
        if (element.hasAttribute(name)) {
            return element.getAttribute(name);
        }
        final Element child = child(element, name);
        return child == null ? null : text(child);
    }

    private static String text(Element element) {
        return element.getTextContent().trim();
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static LinkedList children(Element parent, String name) {
        final LinkedList list = new LinkedList();
        final NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
                list.add(n);
            }
        }
        return list;
    }

    private static long toLong(String value) {
        return value == null || value.trim().length() == 0 ? 0 : Long.parseLong(value.trim());
    }
}
