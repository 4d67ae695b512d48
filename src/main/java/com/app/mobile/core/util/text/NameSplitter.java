package com.app.mobile.core.util.text;

import com.rallevel.vxin.utils.pinyin.PinyinTools;

/**
 * Splits a name into its full pinyin and its pinyin initials (QPNAME, SPNAME of a group).
 */
public class NameSplitter {

	public static String[] split(String name) {
		if (name == null) {
			name = "";
		}
		return new String[] { PinyinTools.getAllPinYin(name), PinyinTools.getFirstCharPinYin(name) };
	}
}
