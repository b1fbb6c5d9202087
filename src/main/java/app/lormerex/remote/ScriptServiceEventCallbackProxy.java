/*
 * Wraps a raw IBinder as an event callback and returns that same binder from asBinder; it adds no
 * calls of its own.
 */
package app.lormerex.remote;

import android.os.IBinder;

public final class ScriptServiceEventCallbackProxy implements IScriptServiceEventCallback {

   public ScriptServiceEventCallbackProxy(IBinder binder) {
      this.binder = binder;
   }

   @Override
   public IBinder asBinder() {
      return binder;
   }

   private final IBinder binder;
}
