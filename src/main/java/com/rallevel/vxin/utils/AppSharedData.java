package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedData {

    private static String PREFERENCE_NAME = "vxin_t_pre";
    private static final String TOKEN = "vxin_t_key";
    private static final String LOGIN = "vxin_l_key";
    private static final String MOBIlE = "vxin_m_key";

    public static boolean putMobile(Context paramContext, String paramString) {
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString(MOBIlE, paramString);
        boolean bool = localEditor.commit();
        return bool;
    }

    public static boolean putTLogin(Context paramContext, boolean paramBoolean) {
        SharedPreferences.Editor localSharedPreferences = paramContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        localSharedPreferences.putBoolean(LOGIN, paramBoolean);
        boolean bool = localSharedPreferences.commit();
        return bool;
    }

    public static boolean putToken(Context paramContext, String paramString) {
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString(TOKEN, paramString);
        boolean bool = localEditor.commit();
        return bool;
    }
}
