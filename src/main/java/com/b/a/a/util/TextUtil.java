/*
 * Null-or-empty text check used by FileUtil's path handling.
 */
package com.b.a.a.util;

public class TextUtil {

    public static boolean isNullOrEmpty(String str) {
        return (str == null || str.length() == 0);
    }

}
