/*
 * Turns a messageRequest XML text back into a MessageRequest. decode parses it with dom4j, then
 * fill copies the children of requestHeader into a RequestHeader and those of messageBody into an
 * SMSBody by calling the matching setters through reflection. A missing section leaves its bean
 * empty. A parse error is printed and gives a request with neither header nor body set.
 */
package com.callarix.im.sdk.http.codec;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.callarix.im.sdk.http.bean.Body;
import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;

/**
 * Reads a messageRequest XML (as SendMessageHandler.getXml writes it) back into a MessageRequest.
 */
public class XmlTransformerUtil {

	public static MessageRequest decode(String xml) {
		MessageRequest request = new MessageRequest();
		try {
			Document doc = DocumentHelper.parseText(xml);
			Element root = doc.getRootElement();
			RequestHeader header = new RequestHeader();
			Element headerElement = root.element("requestHeader");
			if (headerElement != null) {
				fill(header, headerElement);
			}
			// The body is always read as an SMSBody, so only setters that SMSBody declares or
			// inherits get filled.
			Body body = new SMSBody();
			Element bodyElement = root.element("messageBody");
			if (bodyElement != null) {
				fill(body, bodyElement);
			}
			request.setHeader(header);
			request.setBody(body);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return request;
	}

	/** Sets each String or Boolean property of the bean from the child element of the same name. */
	private static void fill(Object bean, Element element) {
		for (Iterator it = element.elementIterator(); it.hasNext();) {
			Element child = (Element) it.next();
			String name = child.getName();
			if (name.length() == 0) {
				continue;
			}
			// A child named toId maps to setToId: the first letter is upper-cased and the rest is
			// kept as written.
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (Method method : bean.getClass().getMethods()) {
				// Only the first public one-argument setter with that name is tried. The break
				// below stops the search even when its parameter is neither String nor Boolean, so
				// such properties stay unset.
				if (!method.getName().equals(setter) || method.getParameterTypes().length != 1) {
					continue;
				}
				Class<?> type = method.getParameterTypes()[0];
				try {
					if (type == String.class) {
						method.invoke(bean, child.getText());
					} else if (type == Boolean.class || type == boolean.class) {
						// Boolean.valueOf gives true only for "true" in any letter case; any other
						// text, empty included, gives false.
						method.invoke(bean, Boolean.valueOf(child.getText()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
