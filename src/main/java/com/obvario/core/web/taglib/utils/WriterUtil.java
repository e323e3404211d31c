/*
 * Serializes a JDOM element to markup text through one shared XMLOutputter with its default
 * format.
 */
package com.obvario.core.web.taglib.utils;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class WriterUtil
{
    private static XMLOutputter out = new XMLOutputter();

    public static String getString(Element element)
    {
        return out.outputString(element);
    }
}
