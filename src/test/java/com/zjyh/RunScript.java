/*
 * Runs the script file named by the "script" system property through the service. It then polls
 * every 50 ms until no script is running or 60 seconds have passed, printing the id at start and
 * end.
 */
package com.zjyh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: runs the file named by -Dscript through the bound service. */
@RunWith(RobolectricTestRunner.class)
public class RunScript extends ScriptServiceTestBase {

   @Test
   public void run() throws Exception {
      int id = execute(System.getProperty("script"), false);
      System.out.println("Started script " + id);
      long end = System.currentTimeMillis() + 60_000;
      // Stops waiting at the deadline even if the script is still running; the base class's
      // teardown then stops it.
      while (running() > 0 && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      System.out.println("Script " + id + " ended");
   }
}
