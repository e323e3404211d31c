/*
 * Loads a taggen.properties resource for a package into a cached Properties object, then builds
 * and caches a Settings object from its keys. Callers must run createDefaultProps before
 * createSettings for the same package string, because getPropertie reads the props map without
 * checking it. Both caches are static, keyed by the exact string passed in, and filled under the
 * class lock, so each package is read and parsed once.
 */
package com.obvario.core.web.taglib.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SettingsUtil
{
    public static final String POINT = ".";
    public static final String SLASH = "/";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String FILE_NAME = "taggen.properties";
    /**
     * Holds the number of classes listed under att.take.attributes.form.1, .2 and so on, which
     * createSettings reads in order.
     */
    public static final String ATT_ATTRIBUTES_COUNT = "att.take.attributes.form.counter";
    public static final String ATT_TAKE_ATTR_FROM = "att.take.attributes.form.";
    public static final String TAG_LOWERCASED = "tag.lowercased";
    public static final String ATT_LOWERCASED = "att.lowercased";
    public static final String TAG_REP_LOWGUI_FROM = "tag.replace.lowguide." + FROM;
    public static final String TAG_REP_LOWGUI_TO = "tag.replace.lowguide." + TO;
    public static final String ATT_REP_LOWGUI_FROM = "att.replace.lowguide." + FROM;
    public static final String ATT_REP_LOWGUI_TO = "att.replace.lowguide." + TO;
    public static final String ATT_REP_PREFIX_FROM = "att.replace.prefix." + FROM;
    public static final String ATT_REP_PREFIX_TO = "att.replace.prefix." + TO;
    private static Map<String, Properties> props = new HashMap<String, Properties>(3);
    public static Map<String, Settings> settings = new HashMap<String, Settings>(5);

    /**
     * Create default properties by package name.
     * @param strPackage represent a Java package name.
     * @exception IOException
     */
    public static synchronized void createDefaultProps(String strPackage) throws IOException
    {
        assert (props != null) : "Props Map Should never be null.";
        // A package seen before is not reloaded, even when its resource was missing the first
        // time.
        if (props == null || props.containsKey(strPackage)) return;
        // the package string may carry the "package " prefix of Package.toString()
        InputStream in = SettingsUtil.class.getResourceAsStream((SLASH + strPackage.replace(POINT, SLASH) + SLASH + FILE_NAME).replace("package ", ""));
        // The empty Properties is stored even when no resource was found and in is null, so later
        // lookups for that package return empty strings. For "package
        // com.obvario.core.web.taglib.element" the path first becomes "/package
        // com/obvario/core/web/taglib/element/taggen.properties" and then
        // "/com/obvario/core/web/taglib/element/taggen.properties".
        props.put(strPackage, new Properties());
        // Closing in finally releases the stream even when load fails, and the partly loaded
        // Properties stays in the map.
        if (in != null) try { props.get(strPackage).load(in); } finally { in.close(); }
    }

    /**
     * Get a property by name and package.
     * @param fromPackage a Java package name.
     * @param key a key by which we will obtain the value.
     * @return
     * @throws IOException
     */
    private static String getPropertie(String fromPackage, String key) throws IOException
    {
        // A missing key gives an empty string, which createSettings reads as false, as zero or as
        // an empty replacement.
        return props.get(fromPackage).getProperty(key, "");
    }

    /**
     * Create Settings by Java package.
     * @param fromPackage a Java package name.
     * @return Settings if the package does not exist or recover an existing setting
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static synchronized Settings createSettings(String fromPackage) throws IOException, ClassNotFoundException
    {
        assert (settings != null) : "Settings Map Should never be null.";
        if (settings == null || settings.containsKey(fromPackage))
        {
            // Returns the instance built earlier, so later edits to the properties do not reach
            // it.
            return settings.get(fromPackage);
        }
        Settings set = new Settings();
        // An absent counter means no classes, and a non-numeric one throws NumberFormatException.
        int classCount = getPropertie(fromPackage, ATT_ATTRIBUTES_COUNT).equals("") ? 0 : Integer.parseInt(getPropertie(fromPackage, ATT_ATTRIBUTES_COUNT));
        Class[] clazz = new Class[classCount];
        for (int i = 0; i < classCount; i++)
        {
            // Keys are numbered from 1: a counter of 2 loads the classes named by
            // att.take.attributes.form.1 and att.take.attributes.form.2, and an unknown name
            // throws ClassNotFoundException before anything is cached.
            clazz[i] = Class.forName(getPropertie(fromPackage, ATT_TAKE_ATTR_FROM + (i + 1)));
        }
        set.setAttFromClasess(clazz);
        // Only the text true, in any letter case, turns the flag on.
        set.setAttLowercased(getPropertie(fromPackage, ATT_LOWERCASED).equalsIgnoreCase("true"));
        set.setTagReplaceLowguideFrom(getPropertie(fromPackage, TAG_REP_LOWGUI_FROM));
        set.setTagReplaceLowguideTo(getPropertie(fromPackage, TAG_REP_LOWGUI_TO));
        set.setTagLowercased(getPropertie(fromPackage, TAG_LOWERCASED).equalsIgnoreCase("true"));
        set.setAttReplaceLowguideFrom(getPropertie(fromPackage, ATT_REP_LOWGUI_FROM));
        set.setAttReplaceLowguideTo(getPropertie(fromPackage, ATT_REP_LOWGUI_TO));
        set.setAttReplacePrefixFrom(getPropertie(fromPackage, ATT_REP_PREFIX_FROM));
        set.setAttReplacePrefixTo(getPropertie(fromPackage, ATT_REP_PREFIX_TO));
        settings.put(fromPackage, set);
        return set;
    }
}
