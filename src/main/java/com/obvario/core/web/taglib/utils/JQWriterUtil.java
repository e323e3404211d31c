/*
 * A single public static field, shared by every caller and changeable by any of them.
 */
package com.obvario.core.web.taglib.utils;

public class JQWriterUtil
{
    /**
     * The webapp root on disk, set by AppListener at start-up.
     */
    public static String appPath;
}
