/*
 * Gives static access to the app's default SharedPreferences through one cached instance and one
 * shared editor, all guarded by the class lock. getPrefs loads the preferences lazily and moves
 * registered listeners across when a new instance is returned. putInt writes through the shared
 * editor and applies it at once.
 */
package app.prefs;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.preference.PreferenceManager;

import com.belrirel.coloring.App;

import java.util.WeakHashMap;

public class PrefsHelper {

    /**
     * The listeners are kept as weak keys, so an entry can vanish once nothing else refers to the
     * listener; the Void values carry no data.
     */
    public static WeakHashMap<OnSharedPreferenceChangeListener, Void> listeners = new WeakHashMap<>();
    public static SharedPreferences prefs;
    public static boolean dirty = true;
    public static SharedPreferences.Editor editor;

    /**
     * Creates the editor only on first use and returns the same one until commitEditor clears it.
     * Edits made through it therefore pile up until the next commit.
     */
    public static SharedPreferences.Editor getEditor(SharedPreferences prefs) {
        synchronized (PrefsHelper.class) {
            if (editor == null) {
                editor = prefs.edit();
            }
            return editor;
        }
    }
    
    @TargetApi(value = Build.VERSION_CODES.GINGERBREAD)
    public static void commitEditor() {
        synchronized (PrefsHelper.class) {
            if (editor != null) {
                // apply updates the in-memory values at once and writes to disk in the background.
                // Setting the editor to null makes the next getEditor start a fresh one.
                editor.apply();
                editor = null;
            }
        }
    }

    public static SharedPreferences getPrefs() {
        synchronized (PrefsHelper.class) {
            // dirty starts true, so the first call always loads. This method sets dirty back to
            // false after each reload.
            if (dirty || prefs == null) {
                SharedPreferences newPrefs = PreferenceManager.getDefaultSharedPreferences(App.instance);
                dirty = false;
                if (prefs != null) {
                    // When a different instance comes back, each listener is unregistered from the
                    // old one and registered on the new one, so change callbacks keep arriving.
                    if (newPrefs != prefs) {
                        if (listeners.size() > 0) {
                            for (OnSharedPreferenceChangeListener listener : listeners.keySet()) {
                                prefs.unregisterOnSharedPreferenceChangeListener(listener);
                                newPrefs.registerOnSharedPreferenceChangeListener(listener);
                            }
                        }
                    }
                }
                prefs = newPrefs;
            }
            return prefs;
        }
    }

    /**
     * 读取shared preference中的int值。
     * @param key 所要取出的值的key
     * @param default_value 默认值，在key关联的值不存在的时候使用
     */
    public static int getInt(String key, int default_value) {
        return getPrefs().getInt(key, default_value);
    }

    /**
     * 写入int值到shared preference。
     * @param key 所要写入的值的key
     * @param value 所要写入的值
     */
    public static void putInt(String key, int value) {
        // Each call applies straight away, so a single putInt is never left pending in the shared
        // editor.
        getEditor(getPrefs()).putInt(key, value);
        commitEditor();
    }
}
