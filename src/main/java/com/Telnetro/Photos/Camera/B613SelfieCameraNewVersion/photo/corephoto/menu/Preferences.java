package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, in the default SharedPreferences (the settings screen writes the same
 * store). Self-initialising from the application context.
 */
public class Preferences {
    private static final String PREF_CAMERA_ID = "PREF_CAMERA_ID";
    private static final String PREF_FLASH_MODE = "PREF_FLASH_MODE";
    private static final String PREF_TIMER = "PREF_TIMER";
    private static final String PREF_RESOLUTION_ID = "PREF_RESOLUTION_ID";

    private static Preferences instance;
    private static Context appContext;
    private final Context context;
    private final SharedPreferences prefs;

    /** Camera mode: getMode() is 1 while the front camera is in use. */
    public static class Settings {
        public int getMode() {
            return getInstance().getCameraFacing();
        }
    }

    private static final Settings settings = new Settings();

    private Preferences(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The store of the running Application (or of the context given to init when there is none). */
    public static synchronized Preferences getInstance() {
        Context app = currentApplication();
        if (app == null) {
            app = appContext;
        }
        if (app == null) {
            throw new IllegalStateException("Preferences used before an Application exists");
        }
        if (instance == null || instance.context != app) {
            instance = new Preferences(app);
        }
        return instance;
    }

    /** The running Application, for callers that never passed a Context; null if none. */
    static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Settings getSettings() {
        return settings;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    /** 0 back, 1 front. */
    public int getCameraId() {
        return prefs.getInt(PREF_CAMERA_ID, 0);
    }

    public void setCameraId(int id) {
        putInt(PREF_CAMERA_ID, id);
    }

    /** 1 when the camera in use faces the user. */
    public int getCameraFacing() {
        return getCameraId() == 1 ? 1 : 0;
    }

    /** null until chosen, else "auto", "off", "on" or "torch". */
    public String getFlashMode() {
        return prefs.getString(PREF_FLASH_MODE, null);
    }

    public void setFlashMode(String mode) {
        prefs.edit().putString(PREF_FLASH_MODE, mode).apply();
    }

    /** Self-timer seconds (0, 3 or 6). */
    public int getTimerSeconds() {
        return prefs.getInt(PREF_TIMER, 0);
    }

    public void setTimer(int seconds) {
        putInt(PREF_TIMER, seconds);
    }

    public void setResolutionId(int id) {
        putInt(PREF_RESOLUTION_ID, id);
    }
}
