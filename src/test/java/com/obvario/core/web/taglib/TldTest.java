/*
 * Checks the tag library descriptor in two ways. It validates the descriptor against the JSP 2.1
 * taglib schema, taking the schema and its imports from the servlet and JSP API jars on the
 * classpath. It then loads every tag class and checks that each declared attribute has a matching
 * bean setter.
 */
package com.obvario.core.web.taglib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.net.URL;

import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

/**
 * The TLD a JSP page uses: valid against the JSP 2.1 taglib schema (from the servlet and JSP API
 * jars), and each attribute a setter of its tag class, as the container requires.
 */
public class TldTest {

	@Test
	public void tldIsValidAndEachAttributeIsASetter() throws Exception {
		// The DOM load-and-save implementation is used only to create LSInput objects for the
		// resolver.
		final DOMImplementationLS ls = (DOMImplementationLS) DOMImplementationRegistry.newInstance().getDOMImplementation("LS");
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		factory.setResourceResolver(new LSResourceResolver() {
			// The resolver reduces each import to its file name, looks in javax/servlet/resources
			// first and then javax/servlet/jsp/resources, and sets only the system id so that the
			// parser loads from that URL. A file found in neither place ends in a
			// NullPointerException.
			public LSInput resolveResource(String type, String ns, String publicId, String systemId, String base) {
				String file = systemId.substring(systemId.lastIndexOf('/') + 1);
				URL url = getClass().getResource("/javax/servlet/resources/" + file);
				LSInput input = ls.createLSInput();
				input.setSystemId((url != null ? url : getClass().getResource("/javax/servlet/jsp/resources/" + file)).toString());
				return input;
			}
		});
		URL tld = getClass().getResource("/META-INF/obvario-core.tld");
		// validate() throws on the first schema violation, which fails the test.
		factory.newSchema(getClass().getResource("/javax/servlet/jsp/resources/web-jsptaglibrary_2_1.xsd")).newValidator()
				.validate(new StreamSource(tld.toString()));

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document doc = dbf.newDocumentBuilder().parse(tld.toString());
		NodeList tags = doc.getElementsByTagName("tag");
		// The lower bound ensures the loop below actually covers the tags, instead of passing over
		// an empty list.
		assertTrue(tags.getLength() >= 22);
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			// The class must load and extend BodyTagSupport, the type TagPage drives.
			Class<?> type = Class.forName(text(tag, "tag-class"));
			assertTrue(type.getName(), BodyTagSupport.class.isAssignableFrom(type));
			NodeList attributes = tag.getElementsByTagName("attribute");
			for (int j = 0; j < attributes.getLength(); j++) {
				String name = text((Element) attributes.item(j), "name");
				PropertyDescriptor setter = null;
				// The attribute name must equal an introspected property name that has a write
				// method, so attribute "styleClass" needs setStyleClass.
				for (PropertyDescriptor pd : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
					if (pd.getName().equals(name) && pd.getWriteMethod() != null)
						setter = pd;
				}
				assertNotNull(type.getName() + "." + name, setter);
			}
		}
	}

	private static String text(Element parent, String child) {
		// Returns the trimmed text of the first descendant with that name. If there is none,
		// item(0) is null and the call throws.
		return parent.getElementsByTagName(child).item(0).getTextContent().trim();
	}
}
