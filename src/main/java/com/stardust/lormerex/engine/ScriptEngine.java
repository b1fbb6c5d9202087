package com.stardust.lormerex.engine;

import android.util.Log;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one JavaScript file with Rhino, interpreted, on a thread of its own. The script's global
 * functions are its actions and its global variables its values.
 */
public final class ScriptEngine {
   private static final ContextFactory FACTORY = new ContextFactory() {
      @Override
      protected Context makeContext() {
         Context context = super.makeContext();
         // -1 selects the interpreter, where instruction counting works; Android can't load the
         // classes the compiler would generate.
         context.setOptimizationLevel(-1);
         // The observer runs about every 1000 instructions, so an interrupted loop stops soon
         // after.
         context.setInstructionObserverThreshold(1000);
         return context;
      }

      // A looping script ends here once its thread is interrupted; an Error can't be caught by
      // the script.
      @Override
      protected void observeInstructionCount(Context context, int instructionCount) {
         if (Thread.currentThread().isInterrupted()) {
            throw new Error("Script stopped");
         }
      }
   };

   private final ScriptEngineManager manager;
   private final int id;
   /**
    * Each engine has its own scope, so the globals of different scripts stay apart.
    */
   private final Scriptable scope = FACTORY.call(Context::initStandardObjects);
   // Made here, so that an engine listed as running always has its thread to stop.
   private final Thread thread;
   private String source;
   private Runnable onEnd;
   private volatile boolean stopped;

   ScriptEngine(ScriptEngineManager manager, int id) {
      this.manager = manager;
      this.id = id;
      thread = new Thread(this::run, "ScriptEngine-" + id);
   }

   public int getId() {
      return id;
   }

   /**
    * Once per engine: a Thread can't be started twice.
    */
   public void execute(String source, Runnable onEnd) {
      this.source = source;
      this.onEnd = onEnd;
      thread.start();
   }

   private void run() {
      Context context = FACTORY.enterContext();
      try (Reader reader = new FileReader(source)) {
         context.evaluateReader(scope, reader, source, 1, null);
      } catch (Throwable e) {
         if (!stopped) {
            Log.e("ScriptEngine", "Script " + id + " (" + source + ") failed", e);
         }
      } finally {
         // The engine leaves the manager before onEnd removes its execution.
         Context.exit();
         manager.removeEngine(this);
         onEnd.run();
      }
   }

   // Interrupts a sleeping or looping script and waits up to a second for it to end.
   public void forceStop() {
      stopped = true;
      thread.interrupt();
      try {
         thread.join(1000);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }

   /**
    * The action must return an object or null; any other result fails the cast.
    */
   public Map callAction(String action, Map args) {
      return (Map) toJava(FACTORY.call(context -> ScriptableObject.callMethod(context, scope, action,
            new Object[] {toJs(context, args)})));
   }

   public Map getValue(String name) {
      // A name that isn't defined fails the cast, as does any non-object value.
      return (Map) toJava(ScriptableObject.getProperty(scope, name));
   }

   private Object toJs(Context context, Object value) {
      if (!(value instanceof Map)) {
         return Context.javaToJS(value, scope);
      }
      Scriptable object = context.newObject(scope);
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
         object.put(String.valueOf(entry.getKey()), object, toJs(context, entry.getValue()));
      }
      return object;
   }

   // Strings, numbers, booleans and nested maps, which Parcel.writeMap takes.
   private static Object toJava(Object value) {
      if (value instanceof Wrapper) {
         return ((Wrapper) value).unwrap();
      }
      if (value instanceof CharSequence) {
         return value.toString();
      }
      // Numbers come back as Double, so 2 + 3 gives 5.0.
      if (!(value instanceof Scriptable)) {
         return value;
      }
      Scriptable object = (Scriptable) value;
      Map<String, Object> map = new HashMap<>();
      // Keys become strings: an array [x, y] gives {"0": x, "1": y}.
      for (Object id : object.getIds()) {
         Object item = id instanceof Integer ? object.get((Integer) id, object) : object.get((String) id, object);
         map.put(String.valueOf(id), toJava(item));
      }
      return map;
   }
}
