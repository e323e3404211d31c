/*
 * One static helper for names.
 */
package com.obvario.core.web.taglib.utils;

public class Utils
{
    /**
     * A name in the Java manner: the first letter lowercased, e.g. "FrameInput" gives "frameInput".
     */
    public static String getNameAsJavaStandar(String name)
    {
        // Only the first character changes, so "URL" gives "uRL"; an empty name is returned as is,
        // and null throws NullPointerException.
        return name.length() == 0 ? name : name.substring(0, 1).toLowerCase() + name.substring(1);
    }
}
