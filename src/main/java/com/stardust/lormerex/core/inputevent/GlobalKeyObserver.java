/*
 * Registers a receiver for the volume-change broadcast, once per Context. On each broadcast, if
 * the volume-control preference is on, it stops every running script. init must run after LormeRex
 * has a Context, because it registers on that Context.
 */
package com.stardust.lormerex.core.inputevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.stardust.lormerex.LormeRex;
import com.stardust.lormerex.core.pref.Pref;

// A volume key press, announced by the volume-change broadcast, stops all running scripts.
public final class GlobalKeyObserver extends BroadcastReceiver {
   private static Context registeredContext;

   public static synchronized void init() {
      Context context = LormeRex.getInstance().getContext();
      // A repeat call with the same Context does nothing, so the same broadcast isn't handled
      // twice.
      if (registeredContext != context) {
         context.registerReceiver(new GlobalKeyObserver(), new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
         registeredContext = context;
      }
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // Read on every broadcast, so changing the setting takes effect at once. It defaults to off.
      if (Pref.INSTANCE.get().getBoolean("key_use_volume_control_running", false)) {
         LormeRex.getInstance().getScriptEngineService().stopAll();
      }
   }
}
