package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Properties;

public abstract class Plugin extends PhaseDispatcher
{
	//Название папки
    private static final String NATIVES_DIR = "natives";
    //Имя ключевого файла.
    private static final String KEYSTORE_FILE = ".SecretKeystore";
    /**
     * Свойства плагина.
     */
    private Properties properties;

    /**
     * The application this plugin is registered with.
     */
    private PlatformApplication application;

    /**
     * The plugin's key: the name the application registers it under, checked against
     * plugin.properties' plugin.id.
     */
    public abstract Variant getDefaultRequest();

    /**
     * Registers this plugin's services with the application.
     */
    public abstract void registerHandlers(PlatformApplication application);

    public Variant getName()
    {
        return getDefaultRequest();
    }

    public Variant getId()
    {
        return getDefaultRequest();
    }

    public void setApplication(PlatformApplication application)
    {
        this.application = application;
    }

    public PlatformApplication getPlatform()
    {
        return application;
    }

    /**
     * Дешифровывает поток ключом ".SecretKeystore".
     * @param input1 данный поток.
     */
    private InputStream decrypt(InputStream input1)
        throws IOException, GeneralSecurityException
    {
    	//Если не режим разработки.
        if(!SystemInfo.devBuild)
        {
        	//Расшифровываем поток ключом.
            URL url = AppState.class.getResource(".SecretKeystore");
            // In non-development builds the keystore resource next to AppState is loaded on every
            // call, and the stream is wrapped in a decrypting stream. Development builds return
            // the stream unchanged.
            DesStreamCipher cipher = DesStreamCipher.getInstanceFromUrl(null, url, "secretKey.Skin", "<keystore-password>");
            input1 = cipher.decryptStream(input1);
        }
        return input1;
    }

    protected JidNode createSettings()
    {
        AppState.ensureInitialized();
        // The node path is plugin settings, then plugin, then this plugin's id, each created if
        // missing. RootElement is touched only after AppState.ensureInitialized().
        return RootElement.INSTANCE.getOrCreateChild(ConfigKeys.pluginSettingsKey).getOrCreateChild(ConfigKeys.pluginKey).getOrCreateItem(getId(), true);
    }

    /**
     * Возвращает файл плагина.
     * @param file1 путь к файлу.
     */
    public File resolveFile(String file1)
    {
        assert file1 != null;
        // The file is resolved under the plugin's id through the platform file service.
        File file = getPlatform().getLaunchProperties().resolveFile(getId().asString(), file1);
        assert file != null;
        return file;
    }

    public File getDataDir()
    {
        // The directory is named after the plugin id under the data root. It is not created here.
        return new File(getPlatform().getLaunchProperties().getDataRoot(), getId().asString());
    }

    public File resolveNative(String native1)
    {
        return resolveFile("natives" + File.separator + native1);
    }

    protected JidNode createOtherSettings()
    {
        AppState.ensureInitialized();
        return RootElement.INSTANCE.getOrCreateChild(ConfigKeys.otherSettingsKey).getOrCreateChild(ConfigKeys.pluginKey).getOrCreateItem(getId(), true);
    }

    /**
     * Загружает plugin.properties и сохраняет версию платформы.
     */
    @Override
    protected void onPlatformStart()
    {
        super.onPlatformStart();
        // loadProperties never returns null, so a missing file yields empty properties. The
        // plugin.id check runs only when assertions are enabled.
        properties = FileUtils.loadProperties(resolveFile("plugin.properties"));
        assert getId().sameAs(Variant.fromString(properties.getProperty("plugin.id"))) : "wrong plugin.properties:plugin.id in plugin " + getId();
        // The platform version is written again on every start.
        createOtherSettings().setStringValue(ConfigKeys.platformVersionKey, getPlatform().getServerVersion());
    }

    /**
     * Открывает файл плагина и расшифровывает его поток.
     * @param string путь к файлу.
     * @return поток или null, если файл недоступен.
     */
    public InputStream openStream(String string)
        throws IOException, GeneralSecurityException
    {
        File file = resolveFile(string);
        //если файл существует и доступен для чтения, то открываем поток ввода.
        if(file.exists() && file.canRead())
            return decrypt(new FileInputStream(file));
        else
            return null;
    }

    /**
     * Открывает ресурс класса и расшифровывает его поток.
     * @param string имя ресурса.
     * @return поток или null, если ресурс не найден.
     */
    public InputStream openResource(String string)
        throws IOException, GeneralSecurityException
    {
        assert string != null;
        // The resource is resolved relative to the concrete plugin class, not Plugin.
        URL url = getClass().getResource(string);
        return url != null ? decrypt(url.openStream()) : null;
    }
    
    public File getNativesDir()
    {
        return new File(getPlatform().getLaunchProperties().getPluginDir(getId().asString()), "natives");
    }
}
