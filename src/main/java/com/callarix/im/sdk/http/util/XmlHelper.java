/*
 * Computes a check code for a request document. The checkCode element under
 * /messageRequest/requestHeader is emptied and the document is serialized again. The MD5 of that
 * text, after DataHelper.getStrNoBlank, is returned together with the serialized XML.
 */
package com.callarix.im.sdk.http.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlHelper {
	public static String[] getCheckCode(String xml) {
		String checkCode = "";
		String elementXml = "";
		Document dom;

		try {

			dom = parseXml(xml);

			// The XPath is absolute, so only a checkCode under messageRequest/requestHeader at the
			// document root matches.
			List list = dom
					.getRootElement()
					.selectNodes("/messageRequest/requestHeader/checkCode");
			if (list.size() > 0) {
				Element element = (Element) list.get(0);
				element.clearContent();
				elementXml = XmlHelper.outputXml(dom);
				checkCode = MD5Helper.getMD5String(DataHelper.getStrNoBlank(elementXml));
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both entries stay empty when parsing fails or no checkCode exists.
		String[] code = { checkCode, elementXml };
		return code;
	}

	private static Document parseXml(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		// Every external entity resolves to empty text, so a DOCTYPE reference is never fetched.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader.read(new StringReader(xml));
	}

	public static String outputXml(Document dom) throws IOException {
		StringWriter str = new StringWriter();
		// Output is pretty-printed, and the hashed text starts from this formatting.
		OutputFormat outFmt = OutputFormat.createPrettyPrint();
		outFmt.setEncoding("UTF-8");
		XMLWriter xmltoWriter = new XMLWriter(str, outFmt);
		dom.normalize();
		xmltoWriter.write(dom);
		xmltoWriter.close();
		
		
		return str.toString();
	}
	
	
}
