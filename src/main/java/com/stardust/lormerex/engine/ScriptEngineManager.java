/*
 * Creates script engines with ids 1, 2, 3 and so on, taken from an atomic counter. It lists each
 * engine until that engine's run ends and removes it.
 */
package com.stardust.lormerex.engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScriptEngineManager {
   private final AtomicInteger lastId = new AtomicInteger();
   /**
    * Copy-on-write, so script threads can remove engines while other threads iterate the list.
    */
   private final List<ScriptEngine> engines = new CopyOnWriteArrayList<>();

   /**
    * Returns the live list, not a copy; each iteration works on a snapshot.
    */
   public Iterable<ScriptEngine> getEngines() {
      return engines;
   }

   public ScriptEngine createEngine() {
      ScriptEngine engine = new ScriptEngine(this, lastId.incrementAndGet());
      engines.add(engine);
      return engine;
   }

   void removeEngine(ScriptEngine engine) {
      engines.remove(engine);
   }
}
