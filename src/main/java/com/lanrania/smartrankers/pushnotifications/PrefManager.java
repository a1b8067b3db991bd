/*
 * Stores a few boolean flags in one app-private SharedPreferences file. Each getter returns true
 * when its key has never been written. Each setter writes through the single editor opened in the
 * constructor and commits synchronously before returning.
 */
package com.lanrania.smartrankers.pushnotifications;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    // Shared Preferences
    SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "Smart Rankers";

    private static final String Main_DashBoard = "Main_DashBoard";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_FIRST_TIME_DASHBOARD = "IsFirstTimeDashboard";
    private static final String IS_CHECK_LOCATION = "isCheckLocation";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public void setFirstTimeDashboard(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_DASHBOARD, isFirstTime);
        editor.commit();
    }

    /**
     * Uses the given string as both key and value, so each distinct string adds its own entry
     * instead of replacing one shared entry.
     */
    public void setGlobalSData(String gdvalue) {
        editor.putString(gdvalue, gdvalue);
        editor.commit();

    }

    /**
     * Defaults to true, so a fresh install reports a first launch until the setter stores false.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }


    public boolean IsFirstTimeDashboard() {
        return pref.getBoolean(IS_FIRST_TIME_DASHBOARD, true);
    }

    public boolean isCheckLocation() {
        return pref.getBoolean(IS_CHECK_LOCATION, true);
    }

    public void setisCheckLocation(boolean isfirsttimedata) {
        editor.putBoolean(IS_CHECK_LOCATION, isfirsttimedata);
        editor.commit();

    }
}
