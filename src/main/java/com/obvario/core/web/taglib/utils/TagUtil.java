/*
 * Helpers for JSP tags built on JDOM: derive an element name from a tag's class using per-package
 * settings, escape or unescape the text inside script elements, parse body content into a JDOM
 * tree and insert a script into its head. Settings come from SettingsUtil, keyed by
 * Package.toString() of the tag's class.
 */
package com.obvario.core.web.taglib.utils;

import com.obvario.core.web.taglib.element.Script;
import com.obvario.core.web.taglib.element.Tag;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.tagext.BodyContent;

import org.apache.commons.lang.StringEscapeUtils;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class TagUtil
{
    public static final String LOW_GUIDE = "_";
    public static final String DBL_LOW_GUIDE = "__";
    public static final String MEDIUM_GUIDE = "-";

    /**
     * Get a html readable name for a tag
     * @param tag
     * @return The name
     */
    public static String getStandarTagName(Tag tag)
    {
        Settings settings = null;
        try
        {
            // Both calls use the same Package.toString() key, so createSettings reads the
            // properties loaded just before.
            SettingsUtil.createDefaultProps(tag.getClass().getPackage().toString());
            settings = SettingsUtil.createSettings(tag.getClass().getPackage().toString());
        }
        catch (IOException ex)
        {
            // Failures are only logged; settings stays null and the built-in defaults below apply.
            Logger.getLogger(TagUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (ClassNotFoundException ex)
        {
            Logger.getLogger(TagUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        String replaceLWFrom = LOW_GUIDE;
        String replaceLWTo = MEDIUM_GUIDE;
        boolean lowercased = true;
        // With settings present, missing keys give empty from and to strings, and replaceAll with
        // an empty pattern and an empty replacement leaves the name unchanged.
        if (settings != null)
        {
            replaceLWFrom = settings.getTagReplaceLowguideFrom();
            replaceLWTo = settings.getTagReplaceLowguideTo();
            lowercased = settings.isTagLowercased();
        }
        // replaceLWFrom is a regular expression. With the defaults, a class named My_Button
        // becomes My-Button and then my-button.
        String result = tag.getClass().getSimpleName().replaceAll(replaceLWFrom, replaceLWTo);
        if (lowercased)
            result = result.toLowerCase();
        else
            result = Utils.getNameAsJavaStandar(result);
        return result;
    }

    /**
     * HTML-escape the content of every script element in the body and write it back.
     * @param bodyContent
     * @throws java.io.IOException
     */
    public static void escapeScript(BodyContent bodyContent) throws IOException
    {

        String bodyStr = bodyContent.getString();
        StringBuilder sb = new StringBuilder(bodyStr);
        int scriptStart = 0, scriptEnd = 0;
        while (sb.indexOf("<script", scriptEnd) > -1)
        {
            // Content starts after the first > that follows <script, so the attributes of the
            // opening tag are left as they are.
            scriptStart = sb.indexOf(">", sb.indexOf("<script", scriptEnd)) + 1;
            scriptEnd = sb.indexOf("</script>", scriptStart);
            // An unclosed script ends the scan, and the rest of the body is written back
            // unchanged.
            if (scriptEnd == -1)
                break;
            String script = sb.substring(scriptStart, scriptEnd);
            sb = sb.delete(scriptStart, scriptEnd);
            // Escaped text contains no <, so the next search cannot match inside it.
            String escaped = StringEscapeUtils.escapeHtml(script);
            sb = sb.insert(scriptStart, escaped);
        }
        // The body is replaced in place, so the caller reads the escaped text from the same
        // BodyContent.
        bodyContent.clearBody();
        bodyContent.print(sb.toString());
    }

    public static Element addDefaultOnReadyScript(Element rootElement, String script)
    {
        Script ui = new Script("text/javascript");
        ui.setText(script);
        ui.getTag();
        // Needs a head child with at least three content nodes; otherwise JDOM throws
        // IndexOutOfBoundsException.
        rootElement.getChild("head").addContent(3, ui);
        return rootElement;
    }

    /**
     * HTML-unescape the content of every closed script element.
     * @param bodyContent
     * @throws java.io.IOException
     */
    public static String unescapeScript(String bodyContent) throws IOException
    {

        StringBuilder sb = new StringBuilder(bodyContent);
        int scriptStart = 0, scriptEnd = 0;
        while (sb.indexOf("<script", scriptEnd) > -1)
        {
            scriptStart = sb.indexOf(">", sb.indexOf("<script", scriptEnd)) + 1;
            scriptEnd = sb.indexOf("</script>", scriptStart);
            // An unclosed script returns the text as it stands, with the scripts before it already
            // unescaped.
            if (scriptEnd == -1)
                return sb.toString();
            String script = sb.substring(scriptStart, scriptEnd);
            sb = sb.delete(scriptStart, scriptEnd);
            String unescaped = StringEscapeUtils.unescapeHtml(script);
            sb = sb.insert(scriptStart, unescaped);
        }
        return sb.toString();
    }

    /**
     * Get a root Element from a body content
     * @param bodyContent
     * @return
     * @throws org.jdom.JDOMException
     * @throws java.io.UnsupportedEncodingException
     * @throws java.io.IOException
     */
    public static Element getRootElement(BodyContent bodyContent) throws JDOMException, UnsupportedEncodingException, IOException
    {
        // The body must be well-formed XML with a single root element, or SAXBuilder throws
        // JDOMException.
        InputStream in = new ByteArrayInputStream(bodyContent.getString().getBytes("UTF-8"));
        Element root = new SAXBuilder().build(in).getRootElement();
        in.close();
        return root;
    }
}
