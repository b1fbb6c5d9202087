/*
 * Android service that sets up the shared script runtime and exposes it through a binder. On
 * creation it gives the application Context to LormeRex, starts tracking activities and listens
 * for preference changes. Its binder passes execute requests to the shared ScriptEngineService and
 * keeps the last event callback registered. Two helpers switch foreground mode and find a running
 * script's engine by its source path.
 */
package com.zjyh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import activity.ActivityTracker;
import app.lormerex.remote.IScriptService;
import app.lormerex.remote.IScriptServiceEventCallback;
import app.lormerex.remote.PrefChangeListener;

import com.stardust.lormerex.LormeRex;
import com.stardust.lormerex.core.pref.Pref;
import com.stardust.lormerex.engine.ScriptEngine;
import com.stardust.lormerex.execution.ScriptExecution;
import com.stardust.lormerex.execution.ScriptExecutionTask;

public class ScriptService extends Service {
   private static final String CHANNEL_ID = "script_service";

   /**
    * One binder per service instance, returned to every client that binds.
    */
   private final ScriptServiceBinder binder = new ScriptServiceBinder(this);
   // SharedPreferences holds its listeners weakly, so the service keeps this one.
   private PrefChangeListener prefChangeListener;

   @Override
   public void onCreate() {
      super.onCreate();
      // Must come before the preference lookup below, which reads this Context through Pref.
      LormeRex.getInstance().setContext(getApplicationContext());
      // Activities created before this call are never recorded.
      getApplication().registerActivityLifecycleCallbacks(new ActivityTracker());
      prefChangeListener = new PrefChangeListener(this);
      // The listener is kept in a field, because SharedPreferences doesn't hold it strongly.
      Pref.INSTANCE.get().registerOnSharedPreferenceChangeListener(prefChangeListener);
   }

   @Override
   public IBinder onBind(Intent intent) {
      return binder;
   }

   // Not setForeground: Service holds a hidden final method of that name, a no-op.
   public void setForegroundService(boolean enabled) {
      if (enabled) {
         // Notification channels and this Builder constructor need API 26 or later. Creating an
         // existing channel again does no harm.
         getSystemService(NotificationManager.class).createNotificationChannel(
               new NotificationChannel(CHANNEL_ID, "Script service", NotificationManager.IMPORTANCE_LOW));
         // Always uses notification id 1, so a repeat call replaces the same notification.
         startForeground(1, new Notification.Builder(this, CHANNEL_ID)
               .setSmallIcon(android.R.drawable.ic_media_play)
               .setContentTitle("Script service")
               .build());
      } else {
         // STOP_FOREGROUND_REMOVE also takes the notification down.
         stopForeground(STOP_FOREGROUND_REMOVE);
      }
   }

   // A running script is a service named by its source.
   public static ScriptEngine findService(ScriptService service, String name) {
      // Scans executions in map order and returns the first whose source matches. When the same
      // file runs more than once, which engine is returned is not fixed.
      for (ScriptExecution execution : LormeRex.getInstance().getScriptEngineService().executions.values()) {
         if (execution.getSource().equals(name)) {
            return execution.getEngine();
         }
      }
      // A caller over the binder sees this as IllegalArgumentException; the tests expect that for
      // an unknown path.
      throw new IllegalArgumentException("No running script service: " + name);
   }

   public static final class ScriptServiceBinder extends IScriptService.Stub {
      public final ScriptService service;
      /**
       * Holds only the latest callback; each registration replaces the previous one.
       */
      public IScriptServiceEventCallback callback;

      ScriptServiceBinder(ScriptService service) {
         this.service = service;
      }

      @Override
      public int execute(ScriptExecutionTask task, boolean update) {
         // Returns the new engine's id, which is also the execution's id.
         return LormeRex.getInstance().getScriptEngineService().execute(task, update);
      }

      public void registerCallback(IScriptServiceEventCallback callback) {
         this.callback = callback;
      }
   }
}
