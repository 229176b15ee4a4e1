/*
 * Extension target on a named server, carrying voicemail, intercom and "other" flags. intern keeps
 * one shared instance per server and extension string, created lazily with flags derived from the
 * prefix. The public constructor, readFrom, fromExtensionXml and fromList build new instances with
 * explicit flags. The binary form is written by writeBody and read back by readFrom in the same
 * field order. The XML form holds intercom and voicemail only.
 */
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ServerExtension extends Target{
    /**
     * Two-level cache: server name to a map of raw extension string to instance.
     */
    private static final HashMap cache = new HashMap();
    public final boolean intercom;
    public final ServerName server;
    public final boolean voicemail;
    public final boolean other;

    public static ServerExtension intern(ServerName serverId,String extension){
        Object o = null;
        HashMap hm;
        // The outer lock only guards fetching or creating the per-server map. The lookup then runs
        // under that map's own lock, so different servers do not contend.
        synchronized(cache){
            hm = (HashMap)cache.get(serverId);
            if(hm == null){
                hm = new HashMap();
                cache.put(serverId, hm);
            }
        }
        synchronized(hm){
            ServerExtension p = (ServerExtension)hm.get(extension);
            if(p == null){
                // The key is the unstripped string, while the instance holds the stripped
                // extension. Example: "*86100" is keyed as "*86100" but has extension "100".
                String ext = new String(extension);
                p = new ServerExtension(serverId,ext);
                hm.put(ext,p);
            }
            return p;
        }
    }

    /**
     * Removes a leading "*86" or "*74" (three characters), or a leading "other" in any case (five
     * characters). Example: "*741234" gives "1234", and "Other55" gives "55".
     */
    private static String stripPrefix(String username){
        if(username.startsWith("*86"))
            return username.substring(3);
        if(username.startsWith("*74"))
            return username.substring(3);
        if(username.toLowerCase().startsWith("other"))
            return username.substring(5);
        return username;
    }

    static ServerExtension readFrom(StreamDataReader reader) throws IOException{
        ServerName endPoint = reader.readServerName();
        String extension = reader.readUTF();
        boolean voicemail = reader.readBoolean();
        boolean intercom = reader.readBoolean();
        boolean other = reader.readBoolean();
        return new ServerExtension(endPoint,extension,voicemail,intercom,other);
    }

    ServerExtension(ServerName serverRef,String username){
        super(stripPrefix(username));
        server = serverRef;
        // "*86" marks voicemail and "*74" marks intercom. Every other string, including
        // "other"-prefixed and plain numbers, sets only the other flag.
        if(username.startsWith("*86")){
            voicemail = true;
            intercom = false;
            other = false;
        }else if(username.startsWith("*74")){
            voicemail = false;
            intercom = true;
            other = false;
        }else{
            voicemail = false;
            intercom = false;
            other = true;
        }
    }

    /**
     * Reports the intercom flag.
     */
    public boolean isAnswered(){
        return intercom;
    }

    public ServerExtension(ServerName server,String extension,boolean voicemail,boolean intercom,boolean other){
        super(extension);
        this.server = server;
        this.voicemail = voicemail;
        this.intercom = intercom;
        this.other = other;
    }

    public boolean isExtension(){
        return true;
    }

    public ServerName getServer(){
        return server;
    }

    /**
     * Drops the first character of the stripped extension and interns the result, so prefix
     * parsing runs again on the shorter text. Example: "9100" gives "100". An empty extension
     * throws StringIndexOutOfBoundsException.
     */
    public ServerExtension withTrimmedExtension(){
        return intern(server,extension.substring(1));
    }

    public String toString(){
        return server.toString() + ':' + extension;
    }

    /**
     * Expects "server:extension". The two-part check is an assert, so it applies only when
     * assertions are enabled.
     */
    public static ServerExtension parse(String e){
        assert e != null;
        String[] parts = e.split(":");
        assert parts.length == 2;
        return intern(ServerName.getOrCreate(parts[0]),parts[1]);
    }

    /**
     * Field order must match readFrom: server, extension, then voicemail, intercom and other.
     */
    protected void writeBody(PacketWriter writer) throws IOException{
        writer.writeServerName(server);
        writer.writeUTF(extension);
        writer.writeBoolean(voicemail);
        writer.writeBoolean(intercom);
        writer.writeBoolean(other);
    }

    public CallerType getKind(){
        return CallerType.extensionType;
    }

    public boolean isTerminal(){
        return voicemail;
    }

    public static Target fromExtensionXml(XmlElement dm){
        ServerName server = ServerName.getOrCreate(dm.getAttribute("server"));
        String extension = dm.getAttribute("ext");
        // Built from the "server" and "ext" attributes; the other flag is always false.
        return new ServerExtension(server,extension,dm.getBoolean("voicemail"),dm.getBoolean("intercom"),false);
    }

    protected void serializeExtra(XmlWriter writer){
        writer.writeBoolean("intercom",intercom);
        writer.writeBoolean("voicemail",voicemail);
    }

    protected void writeExtra(Buffer b){
        super.writeExtra(b);
        // getKind here always returns extensionType, so this guard matters only for an override.
        // The suffix is ":" followed by 'v' and/or 'i'. Example: voicemail plus intercom gives
        // ":vi", and neither gives ":" alone.
        if(getKind() != CallerType.extensionType)
            return;
        b.append(':');
        if(voicemail)
            b.append('v');
        if(intercom)
            b.append('i');
    }

    public static Target fromList(List target,ConnectionInfo opts){
        boolean intercom = false;
        boolean voicemail = false;
        // Index 1 is the server name, resolved with opts, and index 2 is the extension. An
        // optional index 3 holds flag characters, so "vi" sets both flags. The other flag is
        // always false.
        if(target.size() > 3){
            String flags = (String)target.get(3);
            if(flags.indexOf('i')>=0)
                intercom = true;
            if(flags.indexOf('v')>=0)
                voicemail = true;
        }
        return new ServerExtension(ServerName.resolve((String)target.get(1),opts),(String)target.get(2),voicemail,intercom,false);
    }
}
