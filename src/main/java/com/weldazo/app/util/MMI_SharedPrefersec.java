/*
 * Thin wrapper over one private preferences file named "MMI_Preferences". Each getInstance call
 * makes a new wrapper, but every wrapper reads and writes the same file.
 */
package com.weldazo.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class MMI_SharedPrefersec {

    private SharedPreferences sharedPreferences;

    private MMI_SharedPrefersec(Context context) {
        // Taking the application context keeps the wrapper from holding on to the activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences("MMI_Preferences", Context.MODE_PRIVATE);
    }

    public static MMI_SharedPrefersec getInstance(Activity activity) {
        return new MMI_SharedPrefersec(activity);
    }

    public void setData(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    // An unset key reads as "".
    public String getData(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void clearAll() {
        sharedPreferences.edit().clear().apply();
    }
}
