package com.stardust.lormerex;

import com.stardust.lormerex.engine.ScriptEngine;
import com.stardust.lormerex.engine.ScriptEngineManager;
import com.stardust.lormerex.execution.ScriptExecution;
import com.stardust.lormerex.execution.ScriptExecutionTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ScriptEngineService {
   // The running executions by id; an execution leaves when its script ends.
   public final Map<Integer, ScriptExecution> g = new ConcurrentHashMap<>();
   private final ScriptEngineManager manager;

   public ScriptEngineService(ScriptEngineManager manager) {
      this.manager = manager;
   }

   // With update, the running executions of the same source are stopped first.
   public int execute(ScriptExecutionTask task, boolean update) {
      if (update) {
         for (ScriptExecution execution : g.values()) {
            if (execution.getSource().equals(task.source)) {
               execution.getEngine().forceStop();
            }
         }
      }
      ScriptEngine engine = manager.createEngine();
      int id = engine.getId();
      g.put(id, new ScriptExecution(engine, task));
      engine.execute(task.source, () -> g.remove(id));
      return id;
   }

   // Stops every running execution and returns how many were stopped.
   public int d() {
      int stopped = 0;
      for (ScriptExecution execution : g.values()) {
         execution.getEngine().forceStop();
         stopped++;
      }
      return stopped;
   }

   public int e() {
      return g.size();
   }
}
