/*
 * Checks the script lifecycle through raw binder codes. Code 5 lists executions, 2 stops one by
 * id, 3 stops all and 4 counts the running ones. Each script is a temporary file, and the base
 * class stops any left running.
 */
package com.zjyh;

import static org.junit.Assert.assertEquals;

import com.stardust.lormerex.execution.ScriptExecutionInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptRunsTest extends ScriptServiceTestBase {

   @Test
   public void executeIsListedCountedAndStoppedById() throws Exception {
      String source = script("java.lang.Thread.sleep(60000);");
      config.putString("mode", "fast");
      int id = execute(source, false);

      // Listed right after execute, because the execution enters the map before its thread starts.
      List<ScriptExecutionInfo> infos = call(5, data -> { }).createTypedArrayList(ScriptExecutionInfo.CREATOR);
      assertEquals(1, infos.size());
      assertEquals(source, infos.get(0).source);
      assertEquals("fast", infos.get(0).config.getString("mode"));
      assertEquals(id, infos.get(0).id);
      assertEquals(1, running());

      // An unknown id, here the real id plus 100, must leave the script running.
      call(2, data -> data.writeInt(id + 100));
      assertEquals(1, running());
      // forceStop waits up to a second for the thread, whose end removes the execution, so the
      // count is already zero.
      call(2, data -> data.writeInt(id));
      assertEquals(0, running());
   }

   @Test
   public void stopAllStopsEveryScript() throws Exception {
      execute(script(LOOP), false);
      execute(script(LOOP), false);

      // Code 3 replies with how many scripts it stopped, here both loops.
      assertEquals(2, call(3, data -> { }).readInt());
      assertEquals(0, running());
   }

   @Test
   public void updateReplacesTheRunningExecutionOfTheSource() throws Exception {
      String source = script(LOOP);
      execute(source, false);
      // With update on, the first loop of the same file is force-stopped before the second starts,
      // so only the new id is listed.
      int id = execute(source, true);

      List<ScriptExecutionInfo> infos = call(5, data -> { }).createTypedArrayList(ScriptExecutionInfo.CREATOR);
      assertEquals(1, infos.size());
      assertEquals(id, infos.get(0).id);
   }

   @Test
   public void aFailingScriptEnds() throws Exception {
      execute(script("throw new Error('broken');"), false);

      // The thrown error is caught in the engine, and the execution still leaves through its end
      // callback.
      await(() -> running() == 0);
   }
}
