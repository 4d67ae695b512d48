/*
 * Converts Chinese text to Hanyu pinyin with pinyin4j and derives strings and sort numbers from
 * it. stringToPinyin maps each char through charToPinyin, which gives lowercase toneless pinyin
 * for CJK ideographs and copies any other char. The resulting arrays feed stringArrayToString for
 * the full spelling, getHeadByStringArray for initials and stringToLong for a numeric sort key.
 * The getHeadBy methods instead take initials from pinyin4j's default format char by char, listing
 * every reading of a character with several.
 */
package com.rallevel.vxin.utils.pinyin;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinTools {

    public static final String PY = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String charArrayToString(char[] c) {

        return charArrayToString(c, " ");
    }

    /**
     * Puts separator between neighbours but not after the last char; an empty array gives an empty
     * string.
     */
    public static String charArrayToString(char[] c, String separator) {

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < c.length; i++) {
            buffer.append(c[i]);
            if (c.length != i + 1) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }

    /**
     * With isHaveSeparator and a non-null separator, all readings of a character with several are
     * joined; otherwise only the first reading is kept.
     */
    public static String charToPinyin(char c, boolean isHaveSeparator, String separator) {

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String[] temp = null;
        StringBuffer buffer = new StringBuffer();
        // Chars at or below 128, and non-ideographs above it, come back unchanged; an ideograph
        // pinyin4j has no reading for yields an empty string.
        if (c > 128) {
            if (isChinese(c)) {
                try {
                    temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (temp != null && isHaveSeparator && separator != null) {
                        for (int i = 0; i < temp.length; i++) {
                            buffer.append(temp[i]);
                            if (temp.length != i + 1) {
                                buffer.append(separator);
                            }
                        }
                    } else {
                        if (temp != null && temp.length >= 0) {
                            buffer.append(temp[0]);
                        }
                    }

                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                buffer.append(c);
            }
        } else {
            buffer.append(c);
        }
        return buffer.toString();
    }


    /**
     * Returns the full spelling upper-cased with no gaps between syllables; chinese must be
     * non-null because trim runs before the emptiness check, and blank or "null" text gives an
     * empty string.
     */
    public static String getAllPinYin(String chinese) {
        chinese = chinese.trim();
        String s = "";
        if (!PinyinTools.isEmpty(chinese)) {
            String pinyinArray[] = stringToPinyin(chinese);
            String all = stringArrayToString(pinyinArray);
            s = all.toUpperCase();
        }
        return s;
    }

    /**
     * Takes the first char of each char's pinyin and upper-cases the result, so non-Chinese chars
     * contribute themselves.
     */
    public static String getFirstCharPinYin(String chinese) {
        chinese = chinese.trim();
        String s = "";
        if (!PinyinTools.isEmpty(chinese)) {
            String pinyinArray[] = stringToPinyin(chinese);
            s = getHeadByStringArray(pinyinArray);
            s = s.toUpperCase();
        }
        return s;
    }


    public static char[] getHeadByChar(char c) {
        return getHeadByChar(c, true);
    }

    /**
     * Returns one initial per pinyin4j reading of c, so a character with several readings yields
     * several chars; at or below 128, or with no readings, the array holds c alone.
     */
    public static char[] getHeadByChar(char c, boolean isCapital) {
        char[] chars = null;
        if (c > 128) {

            String s[] = PinyinHelper.toHanyuPinyinStringArray(c);
            if (s != null) {
                char[] _char = new char[s.length];

                int i = 0;
                for (String se : s) {
                    char[] cs = se.toCharArray();

                    if (isCapital) {
                        _char[i] = Character.toUpperCase(cs[0]);
                    } else {
                        _char[i] = cs[0];
                    }
                    i++;
                }
                chars = _char;
            } else {
                chars = new char[]{c};
            }
        } else {
            chars = new char[]{c};
        }
        return chars;
    }

    public static String[] getHeadByString(String s) {
        return getHeadByString(s, true);
    }

    public static String[] getHeadByString(String s, boolean isCapital) {
        return getHeadByString(s, isCapital, null);
    }

    /**
     * 获取每个汉字拼音的首字母（小写）
     *
     * @return String
     */
    public static String getShouPinYin(String chinese) {

        // Same steps as getFirstCharPinYin, but lower-cased.
        chinese = chinese.trim();

        String s = "";
        if (!PinyinTools.isEmpty(chinese)) {
            String pinyinArray[] = stringToPinyin(chinese);
            s = getHeadByStringArray(pinyinArray);
            s = s.toLowerCase();
        }
        return s;
    }

    /**
     * Builds one entry per char of s: with a separator, all initials for that char joined by it;
     * with none, only the first initial.
     */
    public static String[] getHeadByString(String s, boolean isCapital, String separator) {
        char[] chars = s.toCharArray();
        String[] strings = new String[chars.length];
        int i = 0;
        for (char c : chars) {
            char[] _chars = getHeadByChar(c, isCapital);
            StringBuffer buffer = new StringBuffer();
            if (separator != null) {
                int j = 1;
                for (char _c : _chars) {

                    buffer.append(_c);
                    if (j != _chars.length) {
                        buffer.append(separator);
                    }
                    j++;
                }
            } else {
                buffer.append(_chars[0]);
            }
            strings[i] = buffer.toString();
            i++;
        }
        return strings;
    }

    /**
     * Concatenates the first char of each non-null, non-empty element; a null array gives an empty
     * string.
     */
    public static String getHeadByStringArray(String[] stringArray) {
        if (stringArray != null) {
            StringBuffer buffer = new StringBuffer();
            for (String s : stringArray) {
                if (s != null) {
                    if (!TextUtils.isEmpty(s)) {
                        buffer.append(s.charAt(0));
                    }
                }
            }
            return buffer.toString();
        }
        return "";
    }

    /**
     * Maps a letter case-insensitively to 1 for A through 26 for Z; text not found in PY gives 0.
     */
    public static int getIndex4Pinyin(String pinyin) {
        int num = 0;
        num = PY.indexOf(pinyin.toUpperCase());
        return num + 1;
    }

    /**
     * Sort key of the full spelling, 0 for blank or "null" text; the ASCII spelling passes through
     * stringToLong's own pinyin step unchanged.
     */
    public static long getSort(String chinese) {

        long re = 0;
        if (!PinyinTools.isEmpty(chinese)) {
            String pinyinArray[] = stringToPinyin(chinese);
            String all = stringArrayToString(pinyinArray);
            re = stringToLong(all);
        }
        return re;
    }

    /**
     * Only the CJK Unified Ideographs block counts, so full-width punctuation, kana and the
     * extension blocks are treated as non-Chinese.
     */
    private static boolean isChinese(char c) {

        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
            return true;
        }
        return false;
    }

    /**
     * Treats null, whitespace-only text and the word "null" in any letter case as empty.
     */
    public static boolean isEmpty(String s) {
        boolean flag = false;
        if (s == null) {
            flag = true;
        } else if (s == "") {
            flag = true;
        } else if (s.trim().equals("")) {
            flag = true;
        } else if (s.trim().equalsIgnoreCase("null")) {
            flag = true;
        } else if (s.trim().length() == 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Manual check that prints isChinese for three sample chars, then the sort key and spelling of
     * a Latin word.
     */
    public static void main(String[] args) {
        System.out.println(PinyinTools.isChinese('？'));
        System.out.println(PinyinTools.isChinese('鲁'));
        System.out.println(PinyinTools.isChinese('て'));

        System.out.println(stringToLong("Admin"));
        System.out.println(PinyinTools.stringArrayToString(PinyinTools.stringToPinyin("Admin")));
    }

    /**
     * Joins with no separator and rewrites pinyin4j's "u:" spelling of ü as "v", so "lu:" becomes
     * "lv".
     */
    public static String stringArrayToString(String[] temp) {
        String s = stringArrayToString(temp, "");
        s = s.replaceAll("u:", "v");
        return s;
    }

    public static String stringArrayToString(String[] s, String separator) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            buffer.append(s[i]);
            if (s.length != i + 1) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }

    /**
     * Packs the first 12 chars of the spelling into 5 bits each, A to Z as 1 to 26 and anything
     * else as 0, giving a 60-bit non-negative key whose numeric order follows alphabetical order.
     * Shorter strings are padded with zero groups: "B" gives 2 shifted left 55 bits and "BA" gives
     * 65 shifted left 50 bits, so "B" sorts first. Chars past the twelfth are ignored.
     */
    public static long stringToLong(String s) {
        if (s == null || "".equals(s.trim())) {
            return 0;
        }
        String t = stringArrayToString(PinyinTools.stringToPinyin(s));
        long num = 0;
        int prenum = 0;
        int len = t.length();
        int maxlen = 12;// 截取长度
        for (int i = 0; i < maxlen; i++) {
            if (i > 0) {
                // The shift runs even past the end of the text, so every key holds 12 groups and
                // length alone does not inflate it.
                num = num << 5;// 2^5=32
            }
            if (i < len) {
                prenum = PY.indexOf(t.substring(i, i + 1).toUpperCase()) + 1;
                num += Long.valueOf(prenum);
            }
        }
        return num;
    }

    public static String[] stringToPinyin(String s) {
        return stringToPinyin(s, false, null);
    }

    public static String[] stringToPinyin(String s, String separator) {
        return stringToPinyin(s, true, separator);
    }

    public static String[] stringToPinyin(String s, boolean isHaveSeparator, String separator) {
        String[] temps = null;
        // Null or empty input returns null rather than an empty array, which is why getAllPinYin,
        // getFirstCharPinYin, getSort and stringToLong check for emptiness before calling.
        if ("".equals(s) || s == null) {
            return temps;
        } else {
            char[] arrays = s.toCharArray();
            int len = arrays.length;
            temps = new String[len];
            for (int i = 0; i < len; i++) {
                temps[i] = charToPinyin(arrays[i], isHaveSeparator, separator);
            }
            return temps;
        }
    }
}
