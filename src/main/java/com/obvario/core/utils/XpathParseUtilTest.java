/*
 * Parses a sample login response file, using a path relative to the working directory. It then
 * selects the key and sessionId children of the root with an XPath union and only prints each
 * matched element's name.
 */
package com.obvario.core.utils;

import java.io.IOException;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.junit.Test;

public class XpathParseUtilTest {
	@Test
	@SuppressWarnings({ "unchecked" })
	public void printsKeyAndSessionIdNodes() throws JDOMException, IOException {
		Element rootElement = XpathJDomParseUtil.builderRootElement("test\\com\\obvario\\core\\utils\\loginSuccess.xml");
		List<Element> elementList = XpathJDomParseUtil.selectNodes(rootElement, "/*/key | /*/sessionId");

		for (int i = 0; i < elementList.size(); i++) {
			Element element = elementList.get(i);
			System.out.println(element.getName());
		}
	}
}
