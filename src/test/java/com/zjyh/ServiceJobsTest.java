/*
 * Covers the remaining binder codes and the service's side jobs. Code 6 switches foreground mode,
 * 7 calls a script's action, 8 reads a script's value, 9 registers an event callback and 10 lists
 * tracked activities. It also checks that preferences switch foreground mode and enable the
 * volume-key stop.
 */
package com.zjyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import app.lormerex.remote.IScriptServiceEventCallback;

import com.stardust.app.RunningActivityInfo;
import com.stardust.lormerex.core.pref.Pref;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends ScriptServiceTestBase {

   @Test
   public void foregroundFollowsCodeSix() throws Exception {
      // Writing 1 turns foreground on; the 0 below turns it off.
      call(6, data -> data.writeInt(1));
      assertNotNull(shadowOf(service).getLastForegroundNotification());

      call(6, data -> data.writeInt(0));
      assertTrue(shadowOf(service).isForegroundStopped());
   }

   @Test
   public void callsActionsAndReadsValuesOfARunningScript() throws Exception {
      String source = script("var state = {name: 'counter', inner: {on: true}};\n"
            + "function add(args) { return {sum: args.a + args.b, label: args.label + '!'}; }\n"
            + "java.lang.Thread.sleep(60000);");
      execute(source, false);
      Consumer<Parcel> state = data -> { data.writeString(source); data.writeString("state"); };

      // Polls until the read succeeds. A read made before the script has defined state may fail,
      // and await counts that as not yet.
      await(() -> call(8, state) != null);
      // The script's boolean comes back as a Boolean, and its nested object as a nested map.
      assertEquals(Map.of("name", "counter", "inner", Map.of("on", true)), call(8, state).readHashMap(null));
      Map args = new HashMap<>(Map.of("a", 2, "b", 3, "label", "total"));
      Parcel result = call(7, data -> { data.writeString(source); data.writeString("add"); data.writeMap(args); });
      // Rhino adds numbers as doubles, so 2 + 3 comes back as 5.0. The concatenated label is
      // turned into a plain String.
      assertEquals(Map.of("sum", 5.0, "label", "total!"), result.readHashMap(null));
      // An unknown source path makes findService throw, and readException rethrows it here.
      assertThrows(IllegalArgumentException.class,
            () -> call(8, data -> { data.writeString("unknown.js"); data.writeString("state"); }));
   }

   @Test
   public void registersLocalCallbacksAndProxiesForRemoteOnes() throws Exception {
      Binder localBinder = new Binder();
      // A lambda can serve as the callback, because asBinder is IInterface's only abstract method.
      IScriptServiceEventCallback local = () -> localBinder;
      // With the interface attached, the service is expected to register this same local object.
      localBinder.attachInterface(local, "com.stardust.lormerex.IScriptServiceEventCallback");
      call(9, data -> data.writeStrongBinder(localBinder));
      assertSame(local, binder.callback);

      Binder remote = new Binder();
      // A bare Binder has no attached interface, so the registered callback only wraps it, and
      // asBinder returns it.
      call(9, data -> data.writeStrongBinder(remote));
      assertSame(remote, binder.callback.asBinder());
   }

   @Test
   public void settingsDriveForegroundAndVolumeKeyStop() throws Exception {
      // The service's preference listener is expected to turn foreground mode on.
      Pref.INSTANCE.get().edit().putBoolean("key_foreground_service", true).commit();
      assertNotNull(shadowOf(service).getLastForegroundNotification());

      execute(script(LOOP), false);
      // Turned on after the script starts; the receiver reads it only when the broadcast arrives.
      Pref.INSTANCE.get().edit().putBoolean("key_use_volume_control_running", true).commit();
      service.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
      // Delivers the queued broadcast on the main looper before counting.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(0, running());
   }

   @Test
   public void listsActivitiesAndMarksTheLastOnTop() throws Exception {
      // setup runs each activity through onCreate, so the tracker records both.
      Activity first = Robolectric.buildActivity(Activity.class).setup().get();
      // Kept as a controller, so it can be destroyed later.
      ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();

      List<RunningActivityInfo> infos = call(10, data -> { }).createTypedArrayList(RunningActivityInfo.CREATOR);
      assertEquals(2, infos.size());
      assertEquals(first.getComponentName().flattenToString(), infos.get(0).componentName);
      // Only the most recently created activity is marked as on top.
      assertFalse(infos.get(0).isTop);
      assertTrue(infos.get(1).isTop);

      // Destroying the activity removes it from the tracker, so the first one becomes the top.
      second.destroy();
      infos = call(10, data -> { }).createTypedArrayList(RunningActivityInfo.CREATOR);
      assertEquals(1, infos.size());
      assertTrue(infos.get(0).isTop);
   }
}
