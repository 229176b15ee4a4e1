/*
 * Describes one configuration key with a name, id, value type, default and flag bits, and resolves
 * its current string value. Every key that is built joins a shared list kept sorted by name, then
 * id. For a cached key, a lookup tries the runtime properties first. It then tries the secondary
 * and main properties, each by id and then by legacy alias. If no source gives a non-empty value,
 * the default is used. clearAllCaches resets all cached keys together.
 */
package server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

public abstract class ConfigKey implements Comparable {
   /**
    * Holds every key ever constructed, re-sorted after each construction; getAll hands out this
    * same list.
    */
   private static final List instances;
   /**
    * Maps each legacy name to the id that replaces it. One id may have several legacy names, as
    * sms.gateways does.
    */
   private static final Map aliases;
   public final String id;
   public final String defaultValue;
   private final long flags;
   public final ValueType valueType;
   public final String name;
   /**
    * Set to true when a property search starts and cleared only when the search falls back to the
    * default; isSet reads it right after resolveValue.
    */
   private boolean resolving;

   static {
      instances = new ArrayList();
      aliases = new HashMap();
      // legacy property names mapped to the ids that replace them
      aliases.put("asterisk.etc", "pbx.path.etc");
      aliases.put("asterisk.users.xml", "pbx.path.etc.u3");
      aliases.put("pbxtra.disable.hud.presence", "pbx.presence");
      aliases.put("permissions.disabled", "dev.permissions.disabled");
      aliases.put("asterisk.users.xml.cache", "cache.path.u3");
      aliases.put("perm.allow", "dev.permissions.allow");
      aliases.put("perm.deny", "dev.permissions.deny");
      aliases.put("hud.auto-update.enabled", "auto-update.client.enabled");
      aliases.put("hud.update.url", "auto-update.client.url");
      aliases.put("hud.server.local.name", "instance.serverId");
      aliases.put("pbxtra.callManager.host", "pbx.ami.host");
      aliases.put("pbxtra.callManager.port", "pbx.ami.port");
      aliases.put("pbxtra.callManager.user", "pbx.ami.user");
      aliases.put("pbxtra.callManager.password", "pbx.ami.password");
      aliases.put("text.callMenu", "call.menu.title");
      aliases.put("hud.server.local.country", "instance.country");
      aliases.put("hud.server.voicemail.location", "pbx.vmbox.dir");
      aliases.put("pbx.path.ixtanex.hud30", "hud.path");
      aliases.put("pbx.path.formatting", "hud.path.formatting");
      aliases.put("pbx.path.iphones", "hud.path.iphones");
      aliases.put("pbx.path.realTimeProperties", "hud.path.realTimeProperties");
      aliases.put("pbx.path.p3", "hud.path.permissions");
      aliases.put("pbx.path.u3", "hud.path.users");
      aliases.put("pbx.path.w3", "hud.path.webLauncher");
      aliases.put("pbx.path.servers", "hud.path.servers");
      aliases.put("voicemail.data-transfer.server.max", "data-transfer.server.max");
      aliases.put("voicemail.data-transfer.user.max", "data-transfer.user.max");
      aliases.put("platform.watchdog.period", "instance.watchdog.period");
      aliases.put("platform.watchdog.enabled", "instance.watchdog.enabled");
      aliases.put("hud.server.sms.body", "sms.body");
      aliases.put("hud.server.sms.mail", "sms.gateways");
      aliases.put("hud.server.sms.from", "sms.from");
      aliases.put("hud.server.sms.subject", "sms.subject");
      aliases.put("defaults.sms.gateways", "sms.gateways");
      aliases.put("default.sms.gateways", "sms.gateways");
   }

   /**
    * A key made without explicit flags carries only Flags.DEFAULT.
    */
   protected ConfigKey(final String name, final String id, final ValueType valueType, final String defaultValue) {
      this(name, id, valueType, defaultValue, Flags.DEFAULT);
   }

   protected ConfigKey(final String name, final String id, final ValueType valueType, final String defaultValue, final long flags) {
      super();
      this.name = name;
      this.id = id;
      this.defaultValue = defaultValue;
      this.flags = flags;
      this.valueType = valueType;
      // The key registers itself while the base constructor runs, before any subclass constructor
      // body. The sort after each add keeps getAll in compareByName order.
      instances.add(this);
      Collections.sort(instances);
   }

   // runtime, secondary and main properties are searched in turn before falling back to the default
   protected final String resolveValue() {
      // When LOCKED is set and the checker singleton is enabled, the default is returned without
      // consulting any property source.
      if (this.hasFlag(Flags.LOCKED) && ObfuscateChecker.INSTANCE.isEnabled()) {
         return this.getDefaultValue();
      } else {
         resolving = true;
         Properties properties;
         String value;
         // Only CACHED keys look in RuntimeConfig. An empty string there counts as missing, so the
         // search moves on to the next source.
         if (this.isCached()) {
            properties = RuntimeConfig.instance.properties;
            value = this.lookupIn(properties);
            if (!StringUtils.isEmpty(value)) {
               return value;
            }
         }

         properties = ConfigManager.instance.secondaryProperties;
         value = this.lookupIn(properties);
         if (!StringUtils.isEmpty(value)) {
            return value;
         } else {
            properties = ConfigManager.instance.mainProperties;
            value = this.lookupIn(properties);
            if (!StringUtils.isEmpty(value)) {
               return value;
            } else {
               this.resolving = false;
               return this.getDefaultValue();
            }
         }
      }
   }

   /**
    * A null properties object, a missing id and an empty value all fall through to the alias
    * search. An empty alias value is also turned into null, so callers see a single kind of miss.
    */
   private String lookupIn(final Properties properties) {
      if (properties == null) {
         return null;
      } else {
         String value = properties.getProperty(this.id);
         if (!StringUtils.isEmpty(value)) {
            return value;
         } else {
            value = this.lookupAlias(properties);
            return !StringUtils.isEmpty(value) ? value : null;
         }
      }
   }

   public String getDefaultValue() {
      return this.defaultValue;
   }

   public abstract String getMetaName();

   public String getStringValue() {
      assert this.valueType == ValueType.String;

      return this.resolveValue();
   }

   /**
    * Scans every alias entry whose target equals this id and returns the first value present. For
    * sms.gateways, any of three legacy names may answer. If several are set, which one wins
    * depends on HashMap iteration order.
    */
   private String lookupAlias(final Properties props) {
      Iterator itr = aliases.entrySet().iterator();

      while(itr.hasNext()) {
         Entry entry = (Entry)itr.next();
         String targetKey = (String)entry.getValue();
         if (targetKey.equals(this.id)) {
            String alias = props.getProperty((String)entry.getKey());
            if (alias != null) {
               return alias;
            }
         }
      }

      return null;
   }

   public boolean isPublic() {
      return this.hasFlag(Flags.PUBLIC);
   }

   private boolean isCached() {
      return this.hasFlag(Flags.CACHED);
   }

   private boolean isDefault() {
      return this.hasFlag(Flags.DEFAULT);
   }

   /**
    * Every bit of the mask must be set, not just one, so a combined mask tests all of its flags at
    * once.
    */
   private boolean hasFlag(final long value) {
      return (this.flags & value) == value;
   }

   /**
    * Loads the HUDConfig.properties resource beside the runtime class on every call. If the
    * resource is missing, load throws, and the catch returns "undefined". If the id is missing,
    * the result is null.
    */
   public String getDescription() {
      Properties properties = new Properties();

      try (InputStream in = this.getClass().getResourceAsStream("HUDConfig.properties")) {
         properties.load(in);
         return properties.getProperty(this.id);
      } catch (Throwable e) {
         Log.logError("cannot get property \"" + this.id + '"', e);
         return "undefined";
      }
   }

   public static Collection getAll() {
      return instances;
   }

   /**
    * Orders by name, with id breaking ties, so keys that share a name still sort in a fixed order.
    */
   public int compareByName(final ConfigKey other) {
      int cmp = this.name.compareTo(other.name);
      return cmp != 0 ? cmp : this.id.compareTo(other.id);
   }

   /**
    * True when a property source gives the key a value, false when the default is used.
    */
   public boolean isSet() {
      this.resolveValue();
      return this.resolving;
   }

   protected abstract void clearCache();

   /**
    * Calls clearCache only on keys flagged CACHED.
    */
   public static void clearAllCaches() {
      Iterator itr = instances.iterator();

      while(itr.hasNext()) {
         ConfigKey key = (ConfigKey)itr.next();
         if (key.isCached()) {
            key.clearCache();
         }
      }

   }

   /**
    * Comparing with anything that is not a ConfigKey throws ClassCastException from the cast.
    */
   @Override
   public int compareTo(Object o) {
      return compareByName((ConfigKey)o);
   }

}
