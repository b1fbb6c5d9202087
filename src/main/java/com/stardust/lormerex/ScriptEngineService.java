package com.stardust.lormerex;

import com.stardust.lormerex.engine.ScriptEngine;
import com.stardust.lormerex.engine.ScriptEngineManager;
import com.stardust.lormerex.execution.ScriptExecution;
import com.stardust.lormerex.execution.ScriptExecutionTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ScriptEngineService {
   // The running executions by id; an execution leaves when its script ends.
   public final Map<Integer, ScriptExecution> executions = new ConcurrentHashMap<>();
   private final ScriptEngineManager manager;

   public ScriptEngineService(ScriptEngineManager manager) {
      this.manager = manager;
   }

   // With update, the running executions of the same source are stopped first.
   public int execute(ScriptExecutionTask task, boolean update) {
      if (update) {
         for (ScriptExecution execution : executions.values()) {
            if (execution.getSource().equals(task.source)) {
               // forceStop waits up to a second for each, so the new run usually starts after the
               // old ones end.
               execution.getEngine().forceStop();
            }
         }
      }
      ScriptEngine engine = manager.createEngine();
      int id = engine.getId();
      // Put before the engine starts, so the end callback's remove always comes after it.
      executions.put(id, new ScriptExecution(engine, task));
      engine.execute(task.source, () -> executions.remove(id));
      return id;
   }

   // Stops every running execution and returns how many were stopped.
   public int stopAll() {
      int stopped = 0;
      // Counted even if it outlives forceStop's one-second wait.
      for (ScriptExecution execution : executions.values()) {
         execution.getEngine().forceStop();
         stopped++;
      }
      return stopped;
   }

   public int getRunningCount() {
      return executions.size();
   }
}
