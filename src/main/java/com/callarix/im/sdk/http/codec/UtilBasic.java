/*
 * Turns a bean into dom4j child elements by reflection. getFiledMap maps declared field names to
 * types, optionally adding the direct superclass's fields. The two setXmlElement methods walk
 * those names, call the matching getX getter, and add one element per non-null value. Because the
 * map is a HashMap, element order follows hash order, not declaration order. The V variant also
 * wraps values in CDATA markers, leaves checkCode empty, and enforces the required fields from
 * getNeedFieldList.
 */
package com.callarix.im.sdk.http.codec;

import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.MyException;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;
import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.im.sdk.http.util.HtmlUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * MessageObject转换报文XML键值对工具类
 */
public class UtilBasic {

	/**
	 * A shared static list, filled lazily by getNeedFieldList.
	 */
	private static List needFieldList = new ArrayList();

	// 得到一个类所有属性的name与type集合
	protected static Map getFiledMap(Class clazz, Boolean isSuper) {

		Map map = new HashMap();

		// getDeclaredFields includes private and static fields but not inherited ones. isSuper
		// adds only the direct superclass, whose fields overwrite same-named subclass entries. A
		// null isSuper throws NullPointerException on unboxing.
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			map.put(fields[i].getName(), fields[i].getType());
		}

		if (isSuper) {
			// 得到一个类父类的属性
			Field[] fieldss = clazz.getSuperclass().getDeclaredFields();
			for (int i = 0; i < fieldss.length; i++) {
				map.put(fieldss[i].getName(), fieldss[i].getType());
			}
		}

		return map;
	}

	/**
	 * @return the needFieldList
	 */
	private static synchronized List getNeedFieldList() {
		// Synchronized so concurrent first calls add "content" only once.
		if (needFieldList.size() == 0) {
			needFieldList.add("content");
		}
		return needFieldList;
	}

	/**
	 * Round trip: builds a header and an SMS body, renders them with SendMessageHandler.getXml,
	 * prints the unescaped XML, then decodes it with XmlTransformerUtil and prints the content.
	 */
	public static void main(String args[]) {
		RequestHeader RequestHeader = new RequestHeader();
		RequestHeader.setAppCode("XMLLD");
		RequestHeader.setUserCode("567890");
		SMSBody body = new SMSBody();
		body.setContent("<body>sdfsdf<");
		body.setTerminal("8903456789");
		String buffer = SendMessageHandler.getXml(RequestHeader, body);
		System.out.println(HtmlUtils.htmlUnescape(buffer));
		MessageRequest messageRequest = XmlTransformerUtil.decode(buffer);
		System.out.println(messageRequest.getBody().getContent());
	}

	protected static void setXmlElementByField(Map map, Element root,
			Object object) {
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (!"mediaFiles".equals(key)) {
				// 获取字段
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("get");
				// "terminal" becomes "getTerminal". A field without a public no-arg getter of that
				// name throws, the stack trace is printed, and no element is added for it.
				sBuffer.append(key.substring(0, 1).toUpperCase());
				sBuffer.append(key.substring(1));
				try {
					// Appending "" turns a null return into "null", so the check below skips null
					// getters, and also getters that return the string "null".
					String value = object.getClass()
							.getMethod(sBuffer.toString()).invoke(object) + "";
					if (!"null".equals(value)) {
						root.addElement(key).addText(value);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	protected static void setXmlElementByFieldV(Map map, Element root,
			Object object) throws MyException {
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (!"mediaFiles".equals(key)) {
				// 获取字段
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("get");
				sBuffer.append(key.substring(0, 1).toUpperCase());
				sBuffer.append(key.substring(1));
				String value = null;
				try {
					value = object.getClass().getMethod(sBuffer.toString())
							.invoke(object)
							+ "";
					// checkCode always becomes an empty element, whatever its getter returns.
					if("checkCode".equals(key)){
						root.addElement(key);
					}else{
						if (!"null".equals(value)) {
							
							// The CDATA markers go in as part of the text string through addText,
							// not as a dom4j CDATA node.
							root.addElement(key).addText("<![CDATA[" + value + "]]>");
	

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// For example, a content getter returning null or "" throws MyException, and root
				// keeps the elements added before the throw.
				if (getNeedFieldList().contains(key)) {
					if ("null".equals(value) || "".equals(value)) {
						throw new MyException(object.getClass() + "属性" + key
								+ "不能为空");
					}
				}
			}
		}
	}
}
