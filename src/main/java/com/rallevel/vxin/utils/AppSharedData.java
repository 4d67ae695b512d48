package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedData {

    private static String PREFERENCE_NAME = "vxin_t_pre";
    private static final String TOKEN = "vxin_t_key";
    private static final String LOGIN = "vxin_l_key";
    private static final String MOBIlE = "vxin_m_key";

    public static boolean putMobile(Context context, String paramString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MOBIlE, paramString);
        boolean bool = editor.commit();
        return bool;
    }

    public static boolean putTLogin(Context context, boolean paramBoolean) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        sharedPreferences.putBoolean(LOGIN, paramBoolean);
        boolean bool = sharedPreferences.commit();
        return bool;
    }

    public static boolean putToken(Context context, String paramString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN, paramString);
        boolean bool = editor.commit();
        return bool;
    }
}
