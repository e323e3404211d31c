/*
 * A plain holder whose defaults are no attribute classes, both lowercasing flags off and every
 * From and To string null. Setters store what they are given without checks or copies. The array
 * passed to setAttFromClasess is kept by reference, so later changes to it show through
 * getAttFromClasess.
 */
package com.obvario.core.web.taglib.utils;

/**
 * The element settings of one package, read by SettingsUtil from its taggen.properties.
 */
public class Settings
{
    /**
     * Starts as an empty array rather than null, so a Settings that was never configured can be
     * looped over; setting null replaces that default.
     */
    private Class[] attFromClasess = new Class[0];
    private boolean attLowercased;
    /**
     * Each From and To string is stored on its own; nothing here requires a To when a From is set,
     * or the reverse.
     */
    private String tagReplaceLowguideFrom;
    private String tagReplaceLowguideTo;
    private boolean tagLowercased;
    private String attReplaceLowguideFrom;
    private String attReplaceLowguideTo;
    /**
     * The prefix pair is held apart from the Lowguide pairs and also defaults to null.
     */
    private String attReplacePrefixFrom;
    private String attReplacePrefixTo;

    /**
     * The classes whose fields are attributes of every element of the package.
     */
    public Class[] getAttFromClasess()
    {
        return attFromClasess;
    }

    public void setAttFromClasess(Class[] attFromClasess)
    {
        this.attFromClasess = attFromClasess;
    }

    public boolean isAttLowercased()
    {
        return attLowercased;
    }

    public void setAttLowercased(boolean attLowercased)
    {
        this.attLowercased = attLowercased;
    }

    public String getTagReplaceLowguideFrom()
    {
        return tagReplaceLowguideFrom;
    }

    public void setTagReplaceLowguideFrom(String tagReplaceLowguideFrom)
    {
        this.tagReplaceLowguideFrom = tagReplaceLowguideFrom;
    }

    public String getTagReplaceLowguideTo()
    {
        return tagReplaceLowguideTo;
    }

    public void setTagReplaceLowguideTo(String tagReplaceLowguideTo)
    {
        this.tagReplaceLowguideTo = tagReplaceLowguideTo;
    }

    public boolean isTagLowercased()
    {
        return tagLowercased;
    }

    public void setTagLowercased(boolean tagLowercased)
    {
        this.tagLowercased = tagLowercased;
    }

    public String getAttReplaceLowguideFrom()
    {
        return attReplaceLowguideFrom;
    }

    public void setAttReplaceLowguideFrom(String attReplaceLowguideFrom)
    {
        this.attReplaceLowguideFrom = attReplaceLowguideFrom;
    }

    public String getAttReplaceLowguideTo()
    {
        return attReplaceLowguideTo;
    }

    public void setAttReplaceLowguideTo(String attReplaceLowguideTo)
    {
        this.attReplaceLowguideTo = attReplaceLowguideTo;
    }

    public String getAttReplacePrefixFrom()
    {
        return attReplacePrefixFrom;
    }

    public void setAttReplacePrefixFrom(String attReplacePrefixFrom)
    {
        this.attReplacePrefixFrom = attReplacePrefixFrom;
    }

    public String getAttReplacePrefixTo()
    {
        return attReplacePrefixTo;
    }

    public void setAttReplacePrefixTo(String attReplacePrefixTo)
    {
        this.attReplacePrefixTo = attReplacePrefixTo;
    }
}
