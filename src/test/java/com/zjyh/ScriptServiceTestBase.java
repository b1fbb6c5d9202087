/*
 * Shared set-up for the service tests. Each test gets a freshly created service and its binder,
 * plus helpers to write script files, to execute through the generated proxy and to send raw
 * transactions by code. After each test, code 3 stops any script still running.
 */
package com.zjyh;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import app.lormerex.remote.IScriptService;

import com.stardust.lormerex.execution.ScriptExecutionTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Binds ScriptService as a caller would, and stops every script after each test. */
public abstract class ScriptServiceTestBase {
   static final String LOOP = "while (true) {}";

   ScriptService service;
   ScriptService.ScriptServiceBinder binder;
   /**
    * One Bundle per test instance, sent with every execute; a test fills it before executing.
    */
   Bundle config = new Bundle();

   @Before
   public void bind() {
      service = Robolectric.setupService(ScriptService.class);
      binder = (ScriptService.ScriptServiceBinder) service.onBind(new Intent());
   }

   @After
   public void stopAll() throws Exception {
      call(3, data -> { });
   }

   String script(String code) throws Exception {
      Path file = Files.createTempFile("script", ".js");
      // Returns the temporary file's path, which becomes the source string the engine opens.
      return Files.writeString(file, code).toString();
   }

   int execute(String source, boolean update) throws Exception {
      // Going through the proxy parcels the task and the reply as a remote caller would, so both
      // Parcelable sides are exercised.
      return new IScriptService.Stub.Proxy(binder).execute(new ScriptExecutionTask(source, config), update);
   }

   Parcel call(int code, Consumer<Parcel> args) throws Exception {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      // Written first, because binder calls carry the interface token ahead of the arguments.
      data.writeInterfaceToken("com.stardust.lormerex.IScriptServiceInterface");
      args.accept(data);
      binder.transact(code, data, reply, 0);
      // Rethrows any exception the service wrote into the reply, such as IllegalArgumentException
      // from findService.
      reply.readException();
      return reply;
   }

   int running() throws Exception {
      // Code 4 replies with the number of running executions.
      return call(4, data -> { }).readInt();
   }

   // Polls for up to five seconds until the condition holds; an exception counts as not yet.
   static void await(Callable<Boolean> condition) throws Exception {
      // 250 tries with a 20 ms sleep each gives about five seconds.
      for (int i = 0; i < 250; i++) {
         try {
            if (condition.call()) {
               return;
            }
         } catch (RuntimeException e) {
         }
         Thread.sleep(20);
      }
      fail("timed out");
   }
}
