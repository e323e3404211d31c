/*
 * Two static helpers for tag output: HTML escaping and writing to the page.
 */
package com.obvario.core.web.taglib.utils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class ResponseUtils
{
    /**
     * Escapes the characters HTML gives a meaning (&lt; &gt; &amp; " '); null stays null.
     */
    public static String filter(String value)
    {
        if (value == null)
            return null;
        // Sized to the input; each escape makes the output longer, e.g. a<b becomes a&lt;b, and
        // the builder grows as needed.
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the text to the page's current writer.
     */
    public static void write(PageContext pageContext, String text) throws JspException
    {
        try
        {
            pageContext.getOut().print(text);
        }
        catch (IOException ex)
        {
            // The IOException is wrapped so that tag methods, which declare only JspException, can
            // pass it on.
            throw new JspException(ex);
        }
    }
}
