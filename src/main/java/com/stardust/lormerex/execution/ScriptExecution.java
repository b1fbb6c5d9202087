package com.stardust.lormerex.execution;

import android.os.Bundle;

import com.stardust.lormerex.engine.ScriptEngine;

/**
 * Pairs an engine with the task it runs; source and config come from the task.
 */
public final class ScriptExecution {

   public ScriptExecution(ScriptEngine engine, ScriptExecutionTask task) {
      this.engine = engine;
      this.task = task;
   }

   // An execution is known by the id of the engine that runs it.
   public int getId() {
      return engine.getId();
   }

   public String getSource() {
      return task.source;
   }

   public Bundle getConfig() {
      return task.config;
   }

   public ScriptEngine getEngine() {
      return engine;
   }

   private final ScriptEngine engine;
   private final ScriptExecutionTask task;
}
