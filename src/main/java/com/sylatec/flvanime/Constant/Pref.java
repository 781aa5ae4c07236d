/*
 * Stores and reads four settings under the AppId, BannerId, InterId and InterPerClick keys in the
 * private SharedPreferences file named pref. Each setter opens the file from the given context,
 * writes one key and saves it. Each getter reopens the file and returns the stored value, or null
 * for a missing string and 0 for a missing count. The static field only holds the last opened
 * preferences object, and every method reassigns it before use, so no call order is needed.
 */
package com.sylatec.flvanime.Constant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Pref {
    /**
     * Overwritten on every call, so it never carries state from one method to the next.
     */
    private static SharedPreferences mySharedPreferences;
    private static final String PREF = "pref";

    private static final String AppId = "AppId";
    private static final String BannerId = "BannerId";
    private static final String InterId = "InterId";
    private static final String InterPerClick = "InterPerClick";

    public static void setAppId(Context context, String appid) {
        mySharedPreferences = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        myEditor.putString(AppId, appid);
        // commit saves synchronously, so the value is on disk when the setter returns; apply
        // afterwards schedules an asynchronous write.
        myEditor.commit();
        myEditor.apply();
    }
    public static String getAppId(Context context) {
        mySharedPreferences = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
        // Returns null until setAppId has stored a value; the banner and inter getters behave the
        // same for their keys.
        return mySharedPreferences.getString(AppId,null);
    }

    public static void setBannerId(Context context, String bannerid) {
        mySharedPreferences = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        myEditor.putString(BannerId, bannerid);
        myEditor.commit();
        myEditor.apply();
    }
    public static String getBannerId(Context context) {
        mySharedPreferences = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
        return mySharedPreferences.getString(BannerId,null);
    }

    public static void setInterId(Context context, String interid) {
        mySharedPreferences = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        myEditor.putString(InterId, interid);
        myEditor.commit();
        myEditor.apply();
    }
    public static String getInterId(Context context) {
        mySharedPreferences = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
        return mySharedPreferences.getString(InterId,null);
    }

    public static void setInterPerClick(Context context, int perclick) {
        mySharedPreferences = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        myEditor.putInt(InterPerClick, perclick);
        myEditor.commit();
        myEditor.apply();
    }
    public static int getInterPerClick(Context context) {
        mySharedPreferences = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
        // Returns 0 until a count has been saved with setInterPerClick.
        return mySharedPreferences.getInt(InterPerClick,0);
    }

}
