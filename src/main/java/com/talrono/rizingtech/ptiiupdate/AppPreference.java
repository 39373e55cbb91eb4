package com.talrono.rizingtech.ptiiupdate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's email in the app's SharedPreferences.
 */
public class AppPreference {

    SharedPreferences sharedPreferences;

    public AppPreference(Context context) {
        sharedPreferences=context.getSharedPreferences("AppPreference",Context.MODE_PRIVATE);
    }

    public String getEmail() {
        return sharedPreferences.getString("email",null);
    }

    public void setEmail(String email) {
        sharedPreferences.edit().putString("email",email).apply();
    }
}
