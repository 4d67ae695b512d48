/*
 * Writes the token, login flag and mobile number into one private SharedPreferences file named
 * "vxin_t_pre", each under its own fixed key. Every put method commits synchronously and returns
 * commit's success flag; AppConfig.setLogined calls putTLogin alongside its own login flag.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedData {

    private static String PREFERENCE_NAME = "vxin_t_pre";
    private static final String TOKEN = "vxin_t_key";
    private static final String LOGIN = "vxin_l_key";
    private static final String MOBIlE = "vxin_m_key";

    public static boolean putMobile(Context context, String mobile) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MOBIlE, mobile);
        // commit writes on the calling thread and returns false if the write to storage failed.
        boolean bool = editor.commit();
        return bool;
    }

    public static boolean putTLogin(Context context, boolean login) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        sharedPreferences.putBoolean(LOGIN, login);
        boolean bool = sharedPreferences.commit();
        return bool;
    }

    public static boolean putToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN, token);
        boolean bool = editor.commit();
        return bool;
    }
}
