/*
 * Reads and writes the app's settings in the private "settings" preferences file, and each setter
 * saves asynchronously with apply. When nothing is stored, the size index is 1, dark theme is on
 * and the language is 0.
 */
package com.belvovo.thirukkural;

import android.content.Context;
import android.content.SharedPreferences;

class SharedObj {
    private SharedPreferences sharedPreferences;
    /**
     * Point sizes indexed by the stored size value: the default index 1 gives 18, and the stored
     * index must stay within 0 to 3.
     */
    private int[] sizes = {14, 18, 20, 24};

    SharedObj(Context context) {
        sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    void setSize(int size) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("size", size);
        editor.apply();
    }

    int getSizeIndex() {
        return sharedPreferences.getInt("size", 1);
    }

    int getSize() {
        return sizes[sharedPreferences.getInt("size", 1)];
    }

    void setDarkTheme(boolean isEnable) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("dark", isEnable);
        editor.apply();
    }

    boolean getDarkTheme() {
        return sharedPreferences.getBoolean("dark", true);
    }

    void setLangPref(int lang) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("lang", lang);
        editor.apply();
    }

    int getLangPref() {
        return sharedPreferences.getInt("lang", 0);
    }
}
