/*
 * Wraps JDOM for XPath work. builderRootElement parses an XML file with a SAX builder and returns
 * its root element. selectNodes then runs an XPath expression against that element and returns the
 * matches as a raw list.
 */
package com.obvario.core.utils;

import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class XpathJDomParseUtil {

	public XpathJDomParseUtil() {
	}

	@SuppressWarnings("unchecked")
	public static List selectNodes(Element root, String path) throws JDOMException {
		return XPath.selectNodes(root, path);
	}

	public static Element builderRootElement(String xmlFilePath) throws JDOMException, IOException {
		SAXBuilder sb = new SAXBuilder();
		Document doc = sb.build(xmlFilePath);
		return doc.getRootElement();
	}

}
