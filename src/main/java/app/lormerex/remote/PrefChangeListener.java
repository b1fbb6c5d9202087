/*
 * Reacts to shared preference changes for two keys: turning on volume control initialises the
 * global key observer, and the foreground key switches the given service's foreground mode to
 * match the stored value.
 */
package app.lormerex.remote;

import android.content.SharedPreferences;

import com.stardust.lormerex.core.inputevent.GlobalKeyObserver;
import com.stardust.lormerex.core.pref.Pref;
import com.zjyh.ScriptService;

public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public PrefChangeListener(ScriptService service) {
        this.service = service;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("key_use_volume_control_running".equals(key)) {
            // The value is read from Pref.INSTANCE rather than from the prefs argument, and
            // turning the option off does nothing here.
            if (Pref.INSTANCE.get().getBoolean(key, false)) {
                GlobalKeyObserver.init();
            }
        }
        else if ("key_foreground_service".equals(key)) {
            service.setForegroundService(Pref.INSTANCE.get().getBoolean(key, false));
        }
    }

    public final ScriptService service;
}
