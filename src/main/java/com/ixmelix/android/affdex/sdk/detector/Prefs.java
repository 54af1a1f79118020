/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each setter writes a
 * single value with apply, and each getter returns the caller's default when the key is absent.
 * Doubles are kept as their raw long bits, and the resource-id overload resolves the key and the
 * default through the stored context.
 */
package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class Prefs {
    /**
     * Opened once in the constructor from the file named by PREFS_FILE_NAME.
     */
    private final SharedPreferences prefs;
    /**
     * The context as passed in, used only to resolve string resources.
     */
    private final Context context;

    @Inject
    public Prefs(Context cntx){
        // Reads from the application context, so the preferences file is the same whichever
        // context is passed in.
        this.prefs = cntx.getApplicationContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        this.context = cntx;
    }

    final public static String PREFS_FILE_NAME = "AffdexPrefs";

    public void setInt(@NonNull String key, int value) {
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a read
        // right after sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(@NonNull String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setBoolean(@NonNull String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setFloat(@NonNull String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public float getFloat(@NonNull String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public void setDouble(@NonNull String key, double value) {
        // SharedPreferences has no double type, so the raw bit pattern goes into a long slot,
        // which getDouble reads back through getLong.
        prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public double getDouble(@NonNull String key, double defValue) {
        // contains is checked first because the stored long holds bits rather than a number, so
        // the default cannot be routed through getLong.
        if (prefs.contains(key)) {
            return Double.longBitsToDouble(prefs.getLong(key, 0));
        }
        else
            return defValue;
    }

    public void setLong(@NonNull String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(@NonNull String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void setString(@NonNull String key, @NonNull String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(@NonNull String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Both arguments are string resource ids: the first names the key, the second the default
     * value.
     */
    public String getString(@StringRes int keyId, int defaultId) {
        return getString(context.getString(keyId), context.getString(defaultId));
    }
}
