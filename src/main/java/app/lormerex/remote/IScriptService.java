/*
 * Exposes a Binder interface for a script-running service. The Stub decodes each incoming
 * transaction by its code, calls into the script engine manager, the engine service, a bound
 * ScriptService or the activity tracker, and writes the result into the reply parcel. Proxy is the
 * client side, but only execute is declared, so a Proxy can only send code 1; codes 2 to 10 are
 * handled only inside onTransact. Every code checks the same interface token first, and codes 6 to
 * 9 cast the stub to ScriptServiceBinder.
 */
package app.lormerex.remote;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import activity.ActivityTracker;
import activity.RunningActivity;
import collections.IterableHelpers;
import collections.ListHelpers;

import com.stardust.app.RunningActivityInfo;
import com.stardust.lormerex.LormeRex;
import com.stardust.lormerex.engine.ScriptEngine;
import com.stardust.lormerex.execution.ScriptExecution;
import com.stardust.lormerex.execution.ScriptExecutionInfo;
import com.stardust.lormerex.execution.ScriptExecutionTask;
import com.zjyh.ScriptService;
import com.zjyh.ScriptService.ScriptServiceBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IScriptService extends IInterface {

   /**
    * Proxy writes the task and the flag, and the Stub reads them back in the same order, so the
    * two must change together.
    */
   int execute(ScriptExecutionTask task, boolean update) throws RemoteException;

   abstract class Stub extends Binder implements IScriptService {

      @Override
      public final boolean onTransact(int code, final Parcel data, final Parcel reply, int flags) throws RemoteException {
         // INTERFACE_TRANSACTION is answered with the descriptor string so a client can check
         // which interface this binder implements; every other code goes to the switch.
         if (code != INTERFACE_TRANSACTION) {
            switch (code) {
               case 1: {
                  // enforceInterface throws a SecurityException if the caller's token differs from
                  // this descriptor, so a sender must write exactly the same string first.
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  ScriptExecutionTask task = null;
                  // A leading int says whether a task follows: 0 means null, and Proxy always
                  // writes 1 before the task.
                  if (data.readInt() != 0) {
                     task = ScriptExecutionTask.CREATOR.createFromParcel(data);
                  }
                  // Booleans travel as ints, and any nonzero value reads as true.
                  boolean update = data.readInt() != 0;
                  int result = execute(task, update);
                  reply.writeNoException();
                  reply.writeInt(result);
                  return true;
               }
               case 2: {
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  // The engine is found by a linear search over all engines by id; if none
                  // matches, nothing is stopped but the reply still reports success with no
                  // payload.
                  int engineId = data.readInt();
                  Iterable<ScriptEngine> engines = LormeRex.getInstance().getScriptEngineManager().getEngines();
                  ScriptEngine engine = null;
                  for (ScriptEngine candidate : engines) {
                     if (candidate.getId() == engineId) {
                        engine = candidate;
                        break;
                     }
                  }
                  if (engine != null) {
                     engine.forceStop();
                  }
                  reply.writeNoException();
                  return true;
               }
               case 3: {
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  int result = LormeRex.getInstance().getScriptEngineService().stopAll();
                  reply.writeNoException();
                  reply.writeInt(result);
                  return true;
               }
               case 4: {
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  int result = LormeRex.getInstance().getScriptEngineService().getRunningCount();
                  reply.writeNoException();
                  reply.writeInt(result);
                  return true;
               }
               case 5: {
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  // Each running execution becomes a ScriptExecutionInfo holding its source,
                  // config and id, written as a typed list, so the reader must use that class's
                  // CREATOR.
                  Iterable<ScriptExecution> executions = LormeRex.getInstance().getScriptEngineService().executions.values();
                  // The size only sets the initial capacity of the list.
                  ArrayList infos = new ArrayList<>(IterableHelpers.sizeOrDefault(executions));
                  for (ScriptExecution execution : executions) {
                     infos.add(new ScriptExecutionInfo(execution.getSource(), execution.getConfig(),
                           execution.getId()));
                  }
                  List result = ListHelpers.toList(infos);
                  reply.writeNoException();
                  reply.writeTypedList(result);
                  return true;
               }
               case 6: {
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  boolean enabled = data.readInt() != 0;
                  ((ScriptServiceBinder) this).service.setForegroundService(enabled);
                  reply.writeNoException();
                  return true;
               }
               case 7: {
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  String serviceName = data.readString();
                  String action = data.readString();
                  // This class's loader is used to unmarshal the values stored in the map.
                  HashMap args = data.readHashMap(getClass().getClassLoader());
                  ScriptServiceBinder binder = (ScriptServiceBinder) this;
                  // findService looks up the named service on the bound ScriptService, and
                  // whatever map callAction returns is written back unchanged.
                  Map result = ScriptService.findService(binder.service, serviceName).callAction(action, args);
                  reply.writeNoException();
                  reply.writeMap(result);
                  return true;
               }
               case 8: {
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  String serviceName = data.readString();
                  String name = data.readString();
                  ScriptServiceBinder binder = (ScriptServiceBinder) this;
                  Map result = ScriptService.findService(binder.service, serviceName).getValue(name);
                  reply.writeNoException();
                  reply.writeMap(result);
                  return true;
               }
               case 9: {
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  // A null binder leaves callback null, and that null is still passed to
                  // registerCallback.
                  IBinder callbackBinder = data.readStrongBinder();
                  IScriptServiceEventCallback callback = null;
                  if (callbackBinder != null) {
                     // A caller in the same process gets its own local object back, while a binder
                     // from another process is wrapped in a proxy that forwards each call across
                     // processes.
                     IInterface local = callbackBinder.queryLocalInterface("com.stardust.lormerex.IScriptServiceEventCallback");
                     if (local instanceof IScriptServiceEventCallback) {
                        callback = (IScriptServiceEventCallback) local;
                     } else {
                        callback = new ScriptServiceEventCallbackProxy(callbackBinder);
                     }
                  }
                  ((ScriptServiceBinder) this).registerCallback(callback);
                  reply.writeNoException();
                  return true;
               }
               case 10: {
                  data.enforceInterface("com.stardust.lormerex.IScriptServiceInterface");
                  // One info entry is built per tracked activity, using the component name and
                  // label stored for it.
                  Iterable<Map.Entry<Activity, RunningActivity>> entries = ActivityTracker.runningActivityInfoMap.entrySet();
                  ArrayList infos = new ArrayList<>(IterableHelpers.sizeOrDefault(entries));
                  for (Map.Entry<Activity, RunningActivity> entry : entries) {
                     RunningActivity value = entry.getValue();
                     // An activity is marked as the top one when it is the last on the stack.
                     boolean isTop = entry.getKey() == ListHelpers.lastOrNull(ActivityTracker.activityStack);
                     infos.add(new RunningActivityInfo(value.componentName, value.label, isTop));
                  }
                  List result = ListHelpers.toList(infos);
                  reply.writeNoException();
                  reply.writeTypedList(result);
                  return true;
               }
               default:
                  // Unknown codes fall back to Binder's default handling.
                  return super.onTransact(code, data, reply, flags);
            }
         } else {
            reply.writeString("com.stardust.lormerex.IScriptServiceInterface");
            return true;
         }
      }

      public Stub() {
         // Registering under the descriptor lets queryLocalInterface in the same process return
         // this stub directly instead of a proxy.
         this.attachInterface(this, "com.stardust.lormerex.IScriptServiceInterface");
      }

      @Override
      public final IBinder asBinder() {
         return this;
      }

      public static final class Proxy implements IScriptService {
         /**
          * Remote binder that every transaction from this proxy is sent to.
          */
         public IBinder binder;

         public Proxy(IBinder binder) {
            this.binder = binder;
         }

         @Override
         public final IBinder asBinder() {
            return this.binder;
         }

         @Override
         public final int execute(ScriptExecutionTask task, boolean update) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken("com.stardust.lormerex.IScriptServiceInterface");
               // This 1 is the presence marker that case 1 of the Stub reads before the task.
               data.writeInt(1);
               task.writeToParcel(data, 0);
               data.writeInt(update ? 1 : 0);
               // Flags of 0 make this a synchronous call that blocks until the reply is filled.
               this.binder.transact(1, data, reply, 0);

               // readException rethrows any exception the remote side wrote in place of
               // writeNoException, so it must run before readInt.
               reply.readException();
               result = reply.readInt();
            } finally {
               // Recycling in finally returns both parcels to the pool even when transact or
               // reading the reply throws.
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
