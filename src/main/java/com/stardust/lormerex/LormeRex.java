/*
 * Holds, in one eagerly made instance, the script engine manager, the ScriptEngineService built on
 * it, and the application Context. Both objects share one manager, so they see the same engines.
 * The Context stays null until setContext runs, and Pref needs it set first.
 */
package com.stardust.lormerex;

import android.content.Context;

import com.stardust.lormerex.engine.ScriptEngineManager;

public final class LormeRex {
   private static final LormeRex INSTANCE = new LormeRex();

   private final ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
   private final ScriptEngineService scriptEngineService = new ScriptEngineService(scriptEngineManager);
   /**
    * Volatile, so a Context set on one thread is seen by threads that read it later.
    */
   private volatile Context context;

   private LormeRex() {
   }

   public static LormeRex getInstance() {
      return INSTANCE;
   }

   public ScriptEngineManager getScriptEngineManager() {
      return scriptEngineManager;
   }

   public ScriptEngineService getScriptEngineService() {
      return scriptEngineService;
   }

   public Context getContext() {
      return context;
   }

   // The application Context, handed over each time the service is created.
   public void setContext(Context context) {
      this.context = context;
   }
}
