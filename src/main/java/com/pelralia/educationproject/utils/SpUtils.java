/*
 * Wraps named SharedPreferences files, handing out one shared wrapper per file name through
 * getInstance and its shortcuts, with typed getters and setters on top. Each setter opens its own
 * editor and writes a single key. The boolean flag chooses commit for a synchronous write or apply
 * for an asynchronous one, and the methods ending in 2 always use apply. Objects are stored as
 * Gson JSON strings and read back with either a Class or a Type. Every file is opened through
 * whatever MyApplication.getInstance() returns when its name is first requested.
 */
package com.pelralia.educationproject.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.pelralia.educationproject.MyApplication;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import common.log.core.Logger;

/**
 * SharedPreferences工具类
 */
public class SpUtils {
    /**
     * 文件缓存对象的HashMap
     * key -> SpUtils name instance
     */
    private static final Map<String, SpUtils> cache = new ConcurrentHashMap<>();

    /**
     * Bound once in the constructor; every read and write of this wrapper goes to this one file.
     */
    private SharedPreferences preferences;

    private SpUtils(String name, int mode) {
        preferences = getAppContext().getSharedPreferences(name, mode);
    }

    private SpUtils(String name) {
        preferences = getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Null or blank names fall back to "spUtils". The cache is keyed by name only, so the mode
     * takes effect only on the first request for a name: getInstance("a", MODE_PRIVATE) followed
     * by getInstance("a", another mode) returns the first wrapper unchanged. The second lookup
     * inside the lock stops two racing threads from both creating and caching a wrapper.
     */
    public static SpUtils getInstance(String name, int mode) {
        if (isBlank(name)) {
            name = "spUtils";
        }
        SpUtils spUtils = cache.get(name);
        if (spUtils == null) {
            synchronized (SpUtils.class) {
                spUtils = cache.get(name);
                if (spUtils == null) {
                    spUtils = new SpUtils(name, mode);
                    cache.put(name, spUtils);
                }
            }
        }
        return spUtils;
    }

    /**
     * "" is blank, so this is the "spUtils" file in private mode. getWithMode shares the same file
     * and cache entry, so its mode is ignored once that entry exists.
     */
    public static SpUtils getDefault() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static SpUtils getPictureInstance() {
        return getByName("PictureSpUtils");
    }

    public static SpUtils getWithMode(int mode) {
        return getInstance("", mode);
    }

    public static SpUtils getByName(String name) {
        return getInstance(name, Context.MODE_PRIVATE);
    }

    /**
     * @return 获取上下文
     */
    private static Application getAppContext() {
        return MyApplication.getInstance();
    }

    /**
     * Returns true for null, for "" and for strings made only of whitespace such as two spaces. "
     * a" returns false as soon as the loop reaches 'a'.
     */
    private static boolean isBlank(String str) {
        if (null == str) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * SharedPreferences提交方式
     *
     * @param commit 是否使用commit方式
     */
    public void putStringCommit(@NonNull final String key, final String value, final boolean commit) {
        // commit writes to disk before returning, and its boolean result is discarded. apply
        // updates memory at once and writes to disk in the background.
        if (commit) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * 异步apply方式提交String类型到SharedPreferences
     */
    public void putString2(@NonNull final String key, final String value) {
        putStringCommit(key, value, false);
    }

    /**
     * A missing key reads as "", the same as a stored empty string; use contains to tell them
     * apart.
     */
    public String getString(@NonNull final String key) {
        return getString(key, "");
    }

    public String getString(@NonNull final String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putStringSetCommit(@NonNull final String key, final Set<String> value, final boolean commit) {
        if (commit) {
            preferences.edit().putStringSet(key, value).commit();
        } else {
            preferences.edit().putStringSet(key, value).apply();
        }
    }

    public void putStringSet2(@NonNull final String key, final Set<String> value) {
        putStringSetCommit(key, value, false);
    }

    public Set<String> getStringSet(@NonNull final String key) {
        // A missing key returns Collections.emptySet(), which cannot be modified.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull final String key, final Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    public void putObject(@NonNull final String key, @NonNull final Object data) {
        // Stores whatever string Gson's toJson returns for data, written with apply.
        putStringCommit(key, new com.google.gson.Gson().toJson(data), false);
    }

    public <T> T getObject(String key, Class<T> tClass) {
        T t = null;
        try {
            // A missing key is passed on as "". Any exception goes to Logger.d, and null is
            // returned instead of the exception being thrown.
            t = (T) new com.google.gson.Gson().fromJson(getString(key, ""), tClass);
        } catch (Exception e) {
            Logger.d("getObject Exception===" + e.toString());
        }
        return t;
    }

    /**
     * Works like the Class overload but takes a reflect Type, which can carry generic arguments
     * such as a list's element type. A failure is logged and null is returned.
     */
    public <T> T getObject(String key, Type type) {
        T t = null;
        try {
            t = (T) new com.google.gson.Gson().fromJson(getString(key, ""), type);
        } catch (Exception e) {
            Logger.d("getObject Exception=Type==" + e.toString());
        }
        return t;
    }

    public void putIntCommit(@NonNull final String key, final int value, final boolean commit) {
        if (commit) {
            preferences.edit().putInt(key, value).commit();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public void putInt2(@NonNull final String key, final int value) {
        putIntCommit(key, value, false);
    }

    public int getInt(@NonNull final String key) {
        // A missing key also returns -1, so a stored -1 cannot be told apart from a missing key
        // without contains. getLong and getFloat use -1 the same way, and getBoolean uses false.
        return getInt(key, -1);
    }

    public int getInt(@NonNull final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putLongCommit(@NonNull final String key, final long value, final boolean commit) {
        if (commit) {
            preferences.edit().putLong(key, value).commit();
        } else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public void putLong2(@NonNull final String key, final long value) {
        putLongCommit(key, value, false);
    }

    public long getLong(@NonNull final String key) {
        return getLong(key, -1L);
    }

    public long getLong(@NonNull final String key, final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putFloatCommit(@NonNull final String key, final float value, final boolean commit) {
        if (commit) {
            preferences.edit().putFloat(key, value).commit();
        } else {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    public void putFloat2(@NonNull final String key, final float value) {
        putFloatCommit(key, value, false);
    }

    public float getFloat(@NonNull final String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(@NonNull final String key, final float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void putBooleanCommit(@NonNull final String key, final boolean value, final boolean commit) {
        if (commit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public void putBoolean2(@NonNull final String key, final boolean value) {
        putBooleanCommit(key, value, false);
    }

    public boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Returns the keys and values of this file only, not those of other named files.
     */
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean contains(@NonNull final String key) {
        return preferences.contains(key);
    }

    public void removeCommit(@NonNull final String key, final boolean commit) {
        if (commit) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    public void remove2(@NonNull final String key) {
        removeCommit(key, false);
    }

    /**
     * Removes every key of this file only; other cached files are untouched.
     */
    public void clearCommit(final boolean commit) {
        if (commit) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }

    public void clear2() {
        clearCommit(false);
    }

}
