/*
 * The app's key-value settings, kept in one private SharedPreferences file fetched through
 * AppContext on every call. Booleans and strings go in as they are; any Serializable object is
 * turned into Base64 text and stored as a string, so objects and strings share one key space and
 * remove() clears either kind.
 */
package com.zenratia.can.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenratia.can.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's key-value store on SharedPreferences; objects are kept serialised.
 */
public class UserPreferences {

    private static final String NAME = "user_preferences";

    private static SharedPreferences getPreferences() {
        return AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after a save already sees the new value.
     */
    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /**
     * Java serialisation writes the object to bytes, and NO_WRAP turns them into one Base64 line
     * with no newlines. Any failure, such as a field that is not Serializable, is thrown again as
     * an IllegalStateException rather than saving nothing.
     */
    public static void saveObject(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            saveString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when nothing is stored under the key or it can't be read back.
     */
    public static Object getObject(String key) {
        // A null default separates a missing key from a stored value; bad Base64 or a class that
        // no longer reads back falls into the catch below.
        String value = getString(key, null);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
